/*
 * Sends the upload form after a played round against routed server replies. It checks the outgoing
 * multipart POST, the stored email, and the SweetAlertDialog that reports success, a refused form
 * or a failed upload. The tests read requests as raw request texts, newest last.
 */
package com.galdador.aducerdascermat.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.galdador.aducerdascermat.R;
import com.galdador.aducerdascermat.utility.LeaderBoardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UploadScoreTest extends RoundTestCase {

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Finds a multipart field's value: the value starts after the blank line (CRLF CRLF, 4
     * characters) following name="…" and ends at the next CRLF. For example, name="class", then
     * CRLF CRLF, then 5 CRLF, returns "5".
     */
    static String field(String request, String name) {
        int at = request.indexOf("name=\"" + name + "\"");
        int start = request.indexOf("\r\n\r\n", at) + 4;
        return request.substring(start, request.indexOf("\r\n", start));
    }

    @Test
    public void filledFormPostsTheScoreAndEndsInSuccess() throws Exception {
        route(SAVE, "{\"response\":\"success\",\"response_msg\":\"ok\"}");
        // Kelas 5 with 6 of 10 right must post class 5 and score 60, ten points per right answer.
        Dialog upload = openUpload(5, 6);
        send(upload, "Ani", "ani@sekolah.id");
        // The reply comes after send returns, so the test waits until a SweetAlertDialog is the
        // latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);

        String request = requests.get(requests.size() - 1);
        assertTrue(request.startsWith("POST " + SAVE));
        assertEquals("Ani", field(request, "name"));
        assertEquals("ani@sekolah.id", field(request, "email"));
        assertEquals("5", field(request, "class"));
        assertEquals("60", field(request, "score"));
        assertEquals("YOUR_APP_TOKEN", field(request, "app_token"));
        // duration must parse as a whole number of at least 0.
        assertTrue(Long.parseLong(field(request, "duration")) >= 0);
        // With no photo picked, the file part is named user.jpeg and its bytes must begin with the
        // PNG signature, 0x89 then "PNG".
        assertTrue(request.contains("filename=\"user.jpeg\"") && request.contains("\u0089PNG"));
        // The sent email must be kept in the app's preferences under the key email.
        assertEquals("ani@sekolah.id", play.getSharedPreferences("com.galdador.aducerdascermat", 0).getString("email", null));

        SweetAlertDialog success = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Success", text(success, cn.pedant.SweetAlert.R.id.title_text));
        // Confirming the success alert must open the leaderboard.
        success.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(LeaderBoardActivity.class.getName(),
                shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void replayAfterTheUploadClosesItsDialogs() throws Exception {
        route(SAVE, "{\"response\":\"success\"}");
        Dialog upload = openUpload(4, 8);
        FragmentPlay round = round();
        send(upload, "Dewi", "dewi@sekolah.id");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        Dialog success = ShadowDialog.getLatestDialog();
        // Cancelling the success alert must close every dialog of the round and set the question
        // number back to 0.
        success.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        waitFor(() -> !success.isShowing());
        assertFalse(upload.isShowing() || round.dialogHasil.isShowing() || round.dialogPenjelasan.isShowing());
        assertEquals(0, round.CURRENT_NUMBER);
    }

    @Test
    public void emptyNameIsRefusedAndNothingIsSent() throws Exception {
        Dialog upload = openUpload(1, 2);
        send(upload, "", "ani@sekolah.id");
        // There is no reply to wait for here, so a short sleep gives the form's check time to show
        // its warning.
        Thread.sleep(200);
        SweetAlertDialog warning = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Harap isi Name", text(warning, cn.pedant.SweetAlert.R.id.content_text));
        // The check must stop the form before any POST is made.
        assertTrue(requests.stream().noneMatch(r -> r.startsWith("POST")));
    }

    @Test
    public void failingServerSaysUploadFailed() throws Exception {
        // An HTTP 500 with an empty body must end in the failure message.
        route(SAVE, 500, new byte[0]);
        send(openUpload(2, 4), "Budi", "budi@sekolah.id");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Upload failed.Please try again",
                text(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.content_text));
    }
}
