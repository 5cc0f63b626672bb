/*
 * Hosts FragmentHome in the generic layout and replaces the back key's default action with an exit
 * dialog.
 */
package com.galdador.aducerdascermat.home;

import android.os.Bundle;
import android.view.KeyEvent;

import com.galdador.aducerdascermat.R;
import com.yk.common.BaseActivity;

public class HomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic);

        // After a recreation the fragment manager has already restored the fragment.
        if (savedInstanceState == null)
            addFragment(R.id.root, new FragmentHome());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = false;
        // Returning true consumes the back key, which keeps the framework from finishing the
        // activity; only the dialog is shown. Other keys go to the default handling.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            displayExitDialog();
            result = true;
        }else{
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
