/*
 * Shared string constants: record separators, storage paths built on ROOT_PATH, the package and
 * preferences name, the API base URL and credential values.
 */
package com.yk.common;

public interface Config {

    String SEPARATOR = "<|>";
    String SEPARATOR_NEW = "<!>";
    String ROOT_PATH = "android/data/com.galdador.aducerdascermat/";
    /**
     * ROOT_PATH already ends in a slash, so each derived path simply appends a folder or file
     * name.
     */
    String EXAM_PATH = ROOT_PATH + "EXAM/";
    String TMP_IMG_ROOT = ROOT_PATH + ".tmp";
    String MF_IMG_PROFILE = "myprofile.png";
    String PROFILE_PATH = ROOT_PATH + "profile/";
    String PACKAGE = "com.galdador.aducerdascermat";
    String BASE_URL = "http://api.example/api/";
    String APP_PREFERENCES = "com.galdador.aducerdascermat";
    String GOOGLE_ID = "";



    String utak = "YOUR_UTAK" ;
    String atik = "YOUR_ATIK" ;
    String token = "YOUR_TOKEN";

}
