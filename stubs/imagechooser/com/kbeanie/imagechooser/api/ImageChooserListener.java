/*
 * Stand-in for the image chooser library's ImageChooserListener (com.kbeanie.imagechooser.api),
 * which no registry here serves; written from FragmentPlay's calls.
 */
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {

    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
