/*
 * Shows short toasts through the application context when no context is given, and long toasts
 * through the caller's context otherwise.
 */
package com.caltabex.file.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.caltabex.file.DuplicateApplication;

public class ToastUtils {

    public static void showToast(int txtId) {
        Toast.makeText(DuplicateApplication.getContext(), txtId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String txt) {
        // Null or empty text shows nothing, while the String overload that takes a context has no
        // such check.
        if (TextUtils.isEmpty(txt))
            return;
        Toast.makeText(DuplicateApplication.getContext(), txt, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int txtId) {
        Toast.makeText(context, txtId, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String charSequence) {
        Toast.makeText(context, charSequence, Toast.LENGTH_LONG).show();
    }

}
