/*
 * Drives the class picker. Each of the six kelas buttons must start PlayActivity with that kelas
 * and fixed matapelajaran, bab and level extras, and the home button must start HomeActivity. A
 * second test recreates four screens and counts the children of their root container.
 */
package com.galdador.aducerdascermat.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.galdador.aducerdascermat.AppTestCase;
import com.galdador.aducerdascermat.R;
import com.galdador.aducerdascermat.home.HomeActivity;
import com.galdador.aducerdascermat.utility.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class PilihKelasActivityTest extends AppTestCase {

    @Test
    public void eachKelasOpensItsRoundAndHomeGoesHome() {
        PilihKelasActivity picker = Robolectric.buildActivity(PilihKelasActivity.class).setup().get();
        int[] buttons = {R.id.btn_kelas1, R.id.btn_kelas2, R.id.btn_kelas3, R.id.btn_kelas4,
                R.id.btn_kelas5, R.id.btn_kelas6};
        // Button i opens kelas i + 1, so btn_kelas1 sends 1. Matapelajaran 8, bab 1 and level 1
        // are asserted for every button, so only the kelas extra varies.
        for (int i = 0; i < buttons.length; i++) {
            picker.findViewById(buttons[i]).performClick();
            Intent play = shadowOf(picker).getNextStartedActivity();
            assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
            assertEquals(i + 1, play.getIntExtra("kelas", 0));
            assertEquals(8, play.getIntExtra("matapelajaran", 0));
            assertEquals(1, play.getIntExtra("bab", 0));
            assertEquals(1, play.getIntExtra("level", 0));
        }
        picker.findViewById(R.id.home).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recreatedScreensHoldOneFragment() {
        // Runs any AsyncTask the screens start inline on the calling thread, so that work finishes
        // inside setup().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The same empty extras bundle goes to every screen, so PlayActivity starts here without a
        // kelas or other extras.
        Intent round = new Intent().putExtras(new Bundle());
        for (Class<? extends Activity> screen : new Class[]{HomeActivity.class, PilihKelasActivity.class,
                PlayActivity.class, SettingActivity.class}) {
            Activity recreated = Robolectric.buildActivity(screen, round).setup().recreate().get();
            // After recreate() the root must hold exactly one child; two would mean the recreated
            // screen added its fragment again beside the restored one.
            assertEquals(screen.getSimpleName(), 1, ((ViewGroup) recreated.findViewById(R.id.root)).getChildCount());
        }
    }
}
