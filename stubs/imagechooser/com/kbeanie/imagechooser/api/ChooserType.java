/*
 * Stand-in for the image chooser library's ChooserType (com.kbeanie.imagechooser.api), which no
 * registry here serves; written from FragmentPlay's calls. Request codes fit a support Fragment's
 * 16 bits.
 */
package com.kbeanie.imagechooser.api;

public class ChooserType {

    public static final int REQUEST_PICK_PICTURE = 291;
    public static final int REQUEST_CAPTURE_PICTURE = 294;
}
