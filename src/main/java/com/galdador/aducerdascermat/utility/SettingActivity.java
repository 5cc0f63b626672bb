package com.galdador.aducerdascermat.utility;

import android.os.Bundle;

import com.galdador.aducerdascermat.R;
import com.yk.common.BaseActivity;

/**
 * Hosts FragmentSetting in the root container of activity_generic.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic);

        // After a recreation the fragment manager has already restored the fragment.
        if (savedInstanceState == null)
            addFragment(R.id.root, new FragmentSetting());
    }
}
