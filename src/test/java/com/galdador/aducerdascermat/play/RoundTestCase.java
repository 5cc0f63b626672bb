/*
 * Shared steps for the round tests. startRound goes from home through the picker's button to a
 * live PlayActivity, kept in playing and play. answer, finishRound and openUpload build on one
 * another to reach the explanation, result and upload dialogs. Each of these helpers reads the
 * newest dialog from ShadowDialog, so it must be called right after the tap that shows the dialog.
 */
package com.galdador.aducerdascermat.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galdador.aducerdascermat.AppTestCase;
import com.galdador.aducerdascermat.R;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Plays rounds the way a child does: home, the class picker, then answers by tapping. */
public abstract class RoundTestCase extends AppTestCase {

    static final int[] KELAS_BUTTONS = {R.id.btn_kelas1, R.id.btn_kelas2, R.id.btn_kelas3,
            R.id.btn_kelas4, R.id.btn_kelas5, R.id.btn_kelas6};

    /**
     * Set by startRound; tests drive the lifecycle through playing and read started intents and
     * resources through play.
     */
    ActivityController<PlayActivity> playing;
    PlayActivity play;

    FragmentPlay startRound(int kelas) throws InterruptedException {
        startHome();
        PilihKelasActivity picker = Robolectric.buildActivity(PilihKelasActivity.class).setup().get();
        // kelas is 1-based, so kelas 1 clicks KELAS_BUTTONS[0]; values outside 1 to 6 throw
        // ArrayIndexOutOfBoundsException.
        picker.findViewById(KELAS_BUTTONS[kelas - 1]).performClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        // PlayActivity starts from the very intent the picker built, so its extras come from the
        // button click.
        playing = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        play = playing.get();
        return round();
    }

    FragmentPlay round() {
        return (FragmentPlay) play.getSupportFragmentManager().findFragmentById(R.id.root);
    }

    /** Taps the key's answer, or another one, and waits for the next question. */
    static Dialog answer(FragmentPlay round, boolean correct) {
        String key = round.arrExam.get(round.CURRENT_NUMBER).getAnswerKey();
        // A wrong answer picks A unless the key is A, and then B; for example, key C gives A and
        // key A gives B.
        String letter = correct ? key : ("A".equals(key) ? "B" : "A");
        // Any letter other than A or B maps to layoutC.
        int layout = "A".equals(letter) ? R.id.layoutA : "B".equals(letter) ? R.id.layoutB : R.id.layoutC;
        round.content.findViewById(layout).performClick();
        // The explanation dialog is taken before the looper moves on, since after the last answer
        // the result dialog becomes the newest one.
        Dialog explanation = ShadowDialog.getLatestDialog();
        // Running the main looper one second ahead lets the delayed move to the next question
        // happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return explanation;
    }

    /** Answers all ten, the first `correct` of them rightly; returns the result dialog. */
    static Dialog finishRound(FragmentPlay round, int correct) {
        for (int i = 0; i < 10; i++) {
            answer(round, i < correct);
        }
        // After the tenth answer's delay, the newest dialog is the result dialog.
        return ShadowDialog.getLatestDialog();
    }

    static final String SAVE = "/api/user/save-cerdas-cermat-score";

    Dialog openUpload(int kelas, int correct) throws Exception {
        FragmentPlay round = startRound(kelas);
        // In the result dialog this id opens the upload form, which then becomes the latest
        // dialog.
        finishRound(round, correct).findViewById(R.id.btn_adu_nilaiku).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static void send(Dialog upload, String name, String email) {
        ((EditText) upload.findViewById(R.id.txt_name)).setText(name);
        ((EditText) upload.findViewById(R.id.txt_email)).setText(email);
        // The same id is the send button inside the upload form.
        upload.findViewById(R.id.btn_adu_nilaiku).performClick();
    }
}
