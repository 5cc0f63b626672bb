/*
 * Checks the shared background player GlobalVar.mPlayer2 against the screens. It must play on the
 * home screen and stop during a round. It must also follow the music switch in SettingActivity,
 * and an off setting must outlast both a new home screen and a new settings screen.
 */
package com.galdador.aducerdascermat.play;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.galdador.aducerdascermat.R;
import com.galdador.aducerdascermat.utility.SettingActivity;
import com.yk.common.GlobalVar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MusicTest extends RoundTestCase {

    @Test
    public void musicPlaysOnHomeAndPausesForARound() throws Exception {
        startHome();
        assertTrue(GlobalVar.mPlayer2.isPlaying());
        startRound(1);
        assertFalse(GlobalVar.mPlayer2.isPlaying());
    }

    @Test
    public void switchTurnsMusicOffAndOnAndIsKept() throws Exception {
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class).setup();
        CompoundButton musik = (CompoundButton) setting.get().findViewById(R.id.switch_musik);
        assertTrue(musik.isChecked() && GlobalVar.mPlayer2.isPlaying());
        musik.setChecked(false);
        assertFalse(GlobalVar.mPlayer2.isPlaying());
        // Tearing down the settings screen before starting home again checks that music turned off
        // stays off when home starts.
        setting.pause().stop().destroy();

        startHome();
        assertFalse(GlobalVar.mPlayer2.isPlaying());
        setting = Robolectric.buildActivity(SettingActivity.class).setup();
        musik = (CompoundButton) setting.get().findViewById(R.id.switch_musik);
        // A freshly built settings screen must show the kept off state on its switch.
        assertFalse(musik.isChecked());
        musik.setChecked(true);
        assertTrue(GlobalVar.mPlayer2.isPlaying());
    }
}
