/*
 * Built only through createDialog. The layout is set in the constructor, so setMessage can run
 * before show, as in createDialog(c).setMessage(text).show().
 */
package com.zalmetor.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zalmetor.app.R;

/**
 * Loading dialog: a spinner with a short message.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context, R.style.customDialog);
        setContentView(R.layout.dialog_loading);
    }

    public static LoadingDialog createDialog(Context context) {
        return new LoadingDialog(context);
    }

    public LoadingDialog setMessage(String message) {
        ((TextView) findViewById(R.id.loading_message)).setText(message);
        // Returns this for chaining.
        return this;
    }
}
