/*
 * Process-wide mutable statics: a selected class id, two shared MediaPlayers and a length.
 */
package com.yk.common;

import android.media.MediaPlayer;

public class GlobalVar {

    public static int SELECTED_CLASS;
    public static MediaPlayer mPlayer;
    public static MediaPlayer mPlayer2;
    public static int mediaLength2;

}
