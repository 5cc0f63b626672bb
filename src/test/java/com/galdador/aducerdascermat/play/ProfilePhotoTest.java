/*
 * Covers the profile photo on the score upload form. The photo button offers the camera (item 0)
 * or the album (item 1), and a ProgressDialog shows while the picked image is processed. The
 * fragment must end with a thumb_small_ file in f_image and a drawable on profil_foto, and the
 * album test also checks that the multipart upload names that file.
 */
package com.galdador.aducerdascermat.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.galdador.aducerdascermat.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfilePhotoTest extends RoundTestCase {

    /**
     * Real PNG bytes from the app's own drawable. The path is relative, so the tests must run with
     * the module folder as working directory.
     */
    static final byte[] PNG = readPng();

    static byte[] readPng() {
        try {
            return Files.readAllBytes(Paths.get("src/main/res/drawable/btn_b.png"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Picks from the photo dialog and returns what the fragment started. */
    Intent pick(Dialog upload, int item) {
        upload.findViewById(R.id.btn_upload_fotoku).performClick();
        // The photo button opens an AlertDialog list; clicking an item starts the camera or
        // gallery request that the shadow records for result.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        return shadowOf(play).getNextStartedActivityForResult().intent;
    }

    /**
     * True while any ProgressDialog is on screen, which marks image processing as still running.
     */
    static boolean loading() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    void expectThumbnail(FragmentPlay round, ImageView profile) throws Exception {
        // Processing finishes after receiveResult returns, so the test polls until f_image is set
        // and the loading dialog is gone.
        waitFor(() -> round.f_image != null && !loading());
        assertTrue(round.f_image.getName().startsWith("thumb_small_") && round.f_image.isFile());
        assertNotNull(profile.getDrawable());
    }

    @Test
    public void albumPickShowsTheThumbnailAndTheUploadSendsIt() throws Exception {
        Dialog upload = openUpload(3, 5);
        FragmentPlay round = round();
        ImageView profile = (ImageView) upload.findViewById(R.id.profil_foto);
        Intent gallery = pick(upload, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The loading dialog is already up once the gallery intent is sent, before any result
        // arrives.
        assertTrue(loading());

        File picked = File.createTempFile("album", ".png");
        Files.write(picked.toPath(), PNG);
        // The result carries a file URI of a temp PNG in its data, the way a gallery returns its
        // pick.
        shadowOf(play).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        expectThumbnail(round, profile);

        route(SAVE, "{\"response\":\"success\"}");
        send(upload, "Cici", "cici@sekolah.id");
        waitFor(() -> !requests.isEmpty() && requests.get(requests.size() - 1).startsWith("POST"));
        // The upload must send the thumbnail under its own file name, not user.jpeg, the name sent
        // when no photo was picked.
        assertTrue(requests.get(requests.size() - 1).contains("filename=\"" + round.f_image.getName() + "\""));
        assertFalse(requests.get(requests.size() - 1).contains("user.jpeg"));
    }

    @Test
    public void cameraPictureShowsTheThumbnail() throws Exception {
        Dialog upload = openUpload(6, 9);
        FragmentPlay round = round();
        Intent camera = pick(upload, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names its output file in EXTRA_OUTPUT. The test writes the PNG there
        // itself, then reports RESULT_OK with a null data intent.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(Paths.get(output.getPath()), PNG);
        shadowOf(play).receiveResult(camera, Activity.RESULT_OK, null);
        expectThumbnail(round, (ImageView) upload.findViewById(R.id.profil_foto));
    }

    @Test
    public void cancelledOrFailedPickHidesTheLoading() throws Exception {
        Dialog upload = openUpload(2, 3);
        // A cancelled pick must drop the loading dialog at once, with no waiting.
        shadowOf(play).receiveResult(pick(upload, 1), Activity.RESULT_CANCELED, null);
        assertFalse(loading());
        Intent gallery = pick(upload, 1);
        // This file is never created, so the pick cannot be read; the loading dialog must still
        // close.
        File gone = new File(play.getCacheDir(), "gone.png");
        shadowOf(play).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        waitFor(() -> !loading());
    }
}
