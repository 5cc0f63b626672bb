package com.galdador.aducerdascermat.play;

import android.os.Bundle;

import com.galdador.aducerdascermat.R;
import com.yk.common.BaseActivity;

/**
 * Hosts FragmentPlay in the root container of activity_generic, with the intent's extras
 * (kelas, matapelajaran, bab, level) as its arguments.
 */
public class PlayActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic);

        // After a recreation the fragment manager has already restored the fragment.
        if (savedInstanceState == null) {
            FragmentPlay fragmentPlay = new FragmentPlay();
            fragmentPlay.setArguments(getIntent().getExtras());
            addFragment(R.id.root, fragmentPlay);
        }
    }

}
