/*
 * Inflates the setting layout and wires its music switch. The switch starts from isMusicOn. Each
 * change is written to the musik preference as "1" or "0", then starts or pauses the shared player
 * through BaseFragment's static helpers.
 */
package com.galdador.aducerdascermat.utility;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.galdador.aducerdascermat.R;
import com.yk.common.BaseFragment;

/**
 * The "Musik" switch: kept in preferences, it plays or pauses the background music at once.
 */
public class FragmentSetting extends BaseFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container,
                             final @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_setting, null);

        CompoundButton musik = (CompoundButton) v.findViewById(R.id.switch_musik);
        // Set before the listener is attached, so the initial state neither saves a preference nor
        // starts music.
        musik.setChecked(isMusicOn());
        musik.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pref.savePref("musik", isChecked ? "1" : "0");
                if (isChecked) {
                    playMusic(getActivity());
                } else {
                    pauseMusic();
                }
            }
        });

        return v;
    }
}
