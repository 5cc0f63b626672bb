/*
 * Gives every screen two helpers. addFragment commits a fragment into a container by id.
 * displayExitDialog shows a warning whose confirm button dismisses it and finishes the activity;
 * Tidak sets no listener of its own.
 */
package com.yk.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Base of the app's screens: puts a fragment in a container and asks before leaving the app.
 */
public class BaseActivity extends FragmentActivity {

    public void addFragment(int containerId, Fragment fragment) {
        // commit, not commitNow: the fragment is added when the main thread later runs the
        // transaction, not by the time this returns.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    public void displayExitDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Keluar")
                .setContentText("Keluar dari aplikasi?")
                .setConfirmText("Ya")
                .setCancelText("Tidak")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        finish();
                    }
                })
                .show();
    }
}
