/*
 * Form validation and alert helpers: isEmptyWithErrorMessage checks a field value and, when it is
 * empty, reports this through simpleToast, which maps a SweetAlertDialog type to a title and shows
 * the dialog.
 */
package com.yk.common;

import android.app.Activity;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class FormUtils {

    public static boolean isEmptyWithErrorMessage(Activity activity, final String value, final  String name) {
        // TextUtils.isEmpty treats both null and zero-length text as empty, while whitespace-only
        // text counts as filled.
        if (TextUtils.isEmpty(value)) {
            // The message prefixes the field name, so a name of "Email" gives "Harap isi Email".
            simpleToast(activity, "Harap isi " + name, SweetAlertDialog.WARNING_TYPE);
            return true;
        }
        return false;
    }

    public static void simpleToast(Activity activity, final String content, final int type){
        String title = "";
        // Any type outside these five cases leaves the title empty.
        switch (type){
            case SweetAlertDialog.SUCCESS_TYPE :
                title = "Success";
                break;
            case SweetAlertDialog.NORMAL_TYPE :
                title = "Information";
                break;
            case SweetAlertDialog.WARNING_TYPE :
                title = "Warning";
                break;
            case SweetAlertDialog.ERROR_TYPE :
                title = "Error";
                break;
            case SweetAlertDialog.PROGRESS_TYPE :
                title = "Loading";
                break;
        }

        new SweetAlertDialog(activity, type)
                .setTitleText(title)
                .setContentText(content)
                .show();
    }

}
