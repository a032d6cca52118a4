package com.youdao.material;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Replacement for the material library's loading dialog (stubs/, see README): a dialog that
 * shows a spinner until it is dismissed.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
