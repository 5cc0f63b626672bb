/*
 * Callback for swapping fragments, optionally adding the change to the back stack.
 */
package com.yk.common;

import android.support.v4.app.Fragment;

public interface OnFragmentChangeListener {

    void doFragmentChange(Fragment fragment, boolean addToBackStack);
}
