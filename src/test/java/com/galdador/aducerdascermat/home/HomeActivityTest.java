/*
 * Runs HomeActivity through startHome against the test server. It checks that the five buttons are
 * visible and that the first run unpacks exam files under the app folder on external storage,
 * while a later start leaves them. It also checks that share sends the app name through a chooser,
 * that back asks before finishing, and that mulai opens PilihKelasActivity.
 */
package com.galdador.aducerdascermat.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.galdador.aducerdascermat.AppTestCase;
import com.galdador.aducerdascermat.R;
import com.galdador.aducerdascermat.play.PilihKelasActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeActivityTest extends AppTestCase {

    /**
     * The folder under external storage where the test expects the unpacked EXAM tree and
     * EXAM.zip.
     */
    static final String ROOT = "android/data/com.galdador.aducerdascermat/";

    @Test
    public void startShowsHomeWithItsFiveButtons() throws Exception {
        HomeActivity home = startHome();
        for (int id : new int[]{R.id.btn_mulai, R.id.btn_aplikasi_seru, R.id.btn_setting,
                R.id.btn_share, R.id.btn_leader_board}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
    }

    @Test
    public void firstRunUnpacksTheExamsAndALaterStartLeavesThem() throws Exception {
        startHome();
        File root = new File(Environment.getExternalStorageDirectory(), ROOT);
        for (int kelas = 1; kelas <= 6; kelas++) {
            // For kelas 1 to 6, each set folder must list its own file first, for example
            // 3081_matematika.json for kelas 3.
            String[] sets = new File(root, "EXAM/" + kelas + "/8/1/1/assets/question_set_json").list();
            assertEquals(kelas + "081_matematika.json", sets[0]);
        }
        assertTrue(new File(root, "EXAM/1/8/1/1/assets/images/answer/lingkaran.png").isFile());

        // After the zip is deleted and the app started again, the zip must stay absent, showing
        // the second start did not write it again.
        File zip = new File(root, "EXAM.zip");
        assertTrue(zip.delete());
        startHome();
        assertFalse(zip.exists());
    }

    @Test
    public void shareSendsTheAppName() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The started intent is the chooser, and the share intent sits in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("AduCerdasCermat", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        HomeActivity home = startHome();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Cancel must leave the activity running, while the second dialog's confirm must finish
        // it.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertFalse(home.isFinishing());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void mulaiOpensTheClassPicker() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.btn_mulai).performClick();
        assertEquals(PilihKelasActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
