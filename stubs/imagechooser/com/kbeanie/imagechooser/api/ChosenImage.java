/*
 * Stand-in for the image chooser library's ChosenImage (com.kbeanie.imagechooser.api), which no
 * registry here serves; written from FragmentPlay's calls.
 */
package com.kbeanie.imagechooser.api;

public class ChosenImage {

    private final String fileThumbnailSmall;

    public ChosenImage(String fileThumbnailSmall) {
        this.fileThumbnailSmall = fileThumbnailSmall;
    }

    public String getFileThumbnailSmall() {
        return fileThumbnailSmall;
    }
}
