package com.yk.common;

import android.util.Log;

/**
 * Debug log of the app under one tag.
 */
public class Tracer {

    public static void d(String msg) {
        Log.d("AduCerdasCermat", msg);
    }
}
