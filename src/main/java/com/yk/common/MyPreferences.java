/*
 * Wraps one private SharedPreferences file. savePref writes a string with commit, which finishes
 * writing before returning. getPref returns the stored string, or the given default when the key
 * is absent.
 */
package com.yk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the SharedPreferences named Config.APP_PREFERENCES.
 */
public class MyPreferences {

    SharedPreferences sharedPreferences;

    public MyPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(Config.APP_PREFERENCES, Context.MODE_PRIVATE);
    }

    public void savePref(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    public String getPref(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }
}
