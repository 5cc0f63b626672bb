/*
 * Stand-in for the image chooser library's ImageChooserManager (com.kbeanie.imagechooser.api),
 * which no registry here serves; written from FragmentPlay's calls. choose() starts the gallery or
 * camera from the fragment; submit() takes the result, writes a small thumbnail under
 * <external storage>/folderName and tells the listener, off the UI thread.
 */
package com.kbeanie.imagechooser.api;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launches the camera or gallery with the chooser type as request code; submit then, on a new
 * thread, writes a 96-pixel-wide PNG thumbnail under external storage and passes its path or the
 * error to the listener.
 */
public class ImageChooserManager {

    private static final int THUMBNAIL_SMALL_WIDTH = 96;

    private final Fragment fragment;
    private final int type;
    private final String folderName;
    private ImageChooserListener listener;
    private String filePath;

    /**
     * This stub ignores shouldCreateThumbnails and always makes the small thumbnail, while the
     * library makes thumbnails only when the flag is true.
     */
    public ImageChooserManager(Fragment fragment, int type, String folderName, boolean shouldCreateThumbnails) {
        this.fragment = fragment;
        this.type = type;
        this.folderName = folderName;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the chooser; returns the camera's output file, or null for the gallery.
     */
    public String choose() {
        Intent intent;
        if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
            filePath = new File(folder(), "capture_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        } else {
            filePath = null;
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        fragment.startActivityForResult(intent, type);
        return filePath;
    }

    public void reinitialize(String path) {
        filePath = path;
    }

    public void submit(final int requestCode, final Intent data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File original = requestCode == ChooserType.REQUEST_CAPTURE_PICTURE
                            ? new File(filePath) : copyPicked(data.getData());
                    Bitmap bitmap = BitmapFactory.decodeFile(original.getAbsolutePath());
                    if (bitmap == null) {
                        throw new IOException("Not an image: " + original);
                    }
                    int height = Math.max(1, bitmap.getHeight() * THUMBNAIL_SMALL_WIDTH / bitmap.getWidth());
                    Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, THUMBNAIL_SMALL_WIDTH, height, true);
                    File thumbnailFile = new File(folder(), "thumb_small_" + original.getName() + ".png");
                    OutputStream out = new FileOutputStream(thumbnailFile);
                    thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    listener.onImageChosen(new ChosenImage(thumbnailFile.getAbsolutePath()));
                } catch (Exception e) {
                    listener.onError(e.toString());
                }
            }
        }).start();
    }

    private File copyPicked(Uri uri) throws IOException {
        File copy = new File(folder(), "pick_" + System.currentTimeMillis());
        InputStream in = fragment.getActivity().getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(copy);
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
        return copy;
    }

    private File folder() {
        File folder = new File(Environment.getExternalStorageDirectory(), folderName);
        folder.mkdirs();
        return folder;
    }
}
