/*
 * Plays whole rounds through RoundTestCase and checks what FragmentPlay shows: ten distinct
 * questions, answer buttons filled from text or images, the explanation dialog after each tap, the
 * score image, and the result dialog's replay, next, share and choose buttons. It also covers a
 * kelas whose question files were deleted, and leaving the screen just after an answer.
 */
package com.galdador.aducerdascermat.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdador.aducerdascermat.POJO.Exam;
import com.galdador.aducerdascermat.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlayRoundTest extends RoundTestCase {

    /**
     * Uses each Exam's question text as its identity, so two rounds compare equal only when they
     * hold the same questions in the same order.
     */
    static List<String> ids(FragmentPlay round) {
        List<String> ids = new ArrayList<>();
        for (Exam exam : round.arrExam) {
            ids.add(exam.getQuestion());
        }
        return ids;
    }

    @Test
    public void roundOfTenChecksEachAnswerAndShowsTheScore() throws Exception {
        FragmentPlay round = startRound(1);
        // Ten different question texts show the round drew no Exam twice.
        assertEquals(10, new HashSet<>(ids(round)).size());
        boolean imageAnswers = false;
        for (int i = 0; i < 10; i++) {
            Exam exam = round.arrExam.get(i);
            TextView question = (TextView) round.content.findViewById(R.id.txt_question);
            assertEquals(exam.getQuestion(), question.getText().toString());
            Button a = (Button) round.content.findViewById(R.id.layoutA).findViewById(R.id.answer);
            // Type 3 answers are images: button A must get a bitmap background and no text.
            if ("3".equals(exam.getTypeId())) {
                imageAnswers = true;
                assertTrue(a.getBackground() instanceof BitmapDrawable);
                assertEquals("", a.getText().toString());
            } else {
                // Options are split on <|> and their first two characters are dropped. For
                // example, "A.6<|>B.7<|>C.8" gives "A.6", so button A must read "6".
                assertEquals(exam.getAnswer().split("<\\|>")[0].substring(2), a.getText().toString());
            }
            // The first seven answers are right and the last three wrong, giving 7 of 10, which
            // the result dialog must show as the ic_nilai70 image.
            Dialog explanation = answer(round, i < 7);
            TextView result = (TextView) explanation.findViewById(R.id.txt_result);
            assertEquals(i < 7 ? "BENAR" : "SALAH", result.getText().toString());
            assertEquals(play.getResources().getColor(i < 7 ? R.color.green : R.color.red), result.getCurrentTextColor());
            // The explanation must appear with anything between < and > removed; for example,
            // "<b>7</b>" shows as "7".
            assertEquals(exam.getExplanation().replaceAll("<[^>]*>", ""),
                    ((TextView) explanation.findViewById(R.id.txt_explanation)).getText().toString());
        }
        // At least one of the ten questions must be type 3, so the image branch is exercised.
        assertTrue(imageAnswers);
        Dialog hasil = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ImageView nilai = (ImageView) hasil.findViewById(R.id.nilai);
        assertEquals(R.drawable.ic_nilai70, shadowOf(nilai.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void resultDialogReplaysPlaysNextSharesAndChooses() throws Exception {
        FragmentPlay round = startRound(4);
        List<String> first = ids(round);
        // Replay must keep the same questions in the same order and go back to question 0.
        finishRound(round, 10).findViewById(R.id.btn_replay).performClick();
        assertEquals(first, ids(round));
        assertEquals(0, round.CURRENT_NUMBER);
        assertEquals(round.arrExam.get(0).getQuestion(),
                ((TextView) round.content.findViewById(R.id.txt_question)).getText().toString());

        List<Exam> before = round.arrExam;
        // Next must put a new list in arrExam holding the same questions as before, but not in the
        // same order.
        finishRound(round, 10).findViewById(R.id.btn_next_exam).performClick();
        assertNotSame(before, round.arrExam);
        assertEquals(new HashSet<>(first), new HashSet<>(ids(round)));
        assertNotEquals(first, ids(round));

        // With 3 right answers, the share text must begin with the score 3.
        Dialog hasil = finishRound(round, 3);
        hasil.findViewById(R.id.btn_share_ke_temanku).performClick();
        Intent share = shadowOf(play).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The started activity is a chooser; the share intent itself sits in its EXTRA_INTENT
        // extra.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Scoreku di adu cerdas cermat:3."));

        hasil.findViewById(R.id.btn_choose_exam).performClick();
        assertEquals(PilihKelasActivity.class.getName(),
                shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        // Choosing another kelas opens the picker and must also finish PlayActivity.
        assertTrue(play.isFinishing());
    }

    @Test
    public void missingSetSaysSoNoQuestionIsDrawn() throws Exception {
        startHome();
        // The path's numbers match what kelas 2's button sends: kelas 2, matapelajaran 8, bab 1,
        // level 1. The folder must exist after startHome, or listFiles gives null and the loop
        // throws.
        File sets = new File(Environment.getExternalStorageDirectory(),
                "android/data/com.galdador.aducerdascermat/EXAM/2/8/1/1/assets/question_set_json");
        for (File set : sets.listFiles()) {
            assertTrue(set.delete());
        }
        FragmentPlay round = startRound(2);
        assertEquals("Soal tidak tersedia", ShadowToast.getTextOfLatestToast());
        // With no set, the toast must say so and no question view may be added to the content.
        assertEquals(0, round.content.getChildCount());
    }

    @Test
    public void leavingRightAfterAnAnswerDropsTheRedraw() throws Exception {
        FragmentPlay round = startRound(3);
        round.content.findViewById(R.id.layoutA).performClick();
        // The activity is destroyed while the delayed step after the tap is still pending. The
        // looper is then run a second ahead, so the test passes only if that step does not fail on
        // the destroyed screen.
        playing.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
