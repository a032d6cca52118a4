/*
 * Shows toasts. The resource-id variants use the context held by ContextHolder, so they need no
 * activity. showToast takes the caller's context and message text and always uses the long
 * duration.
 */
package com.ralvanix.cleaner.util;

import android.content.Context;
import android.widget.Toast;

import com.ralvanix.cleaner.ContextHolder;

public class ToastUtil {

    public static void showShortToast(int resId) {
        Context context = ContextHolder.getInstance().getContext();
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(int resId) {
        Context context = ContextHolder.getInstance().getContext();
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

}
