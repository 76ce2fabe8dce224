/*
 * Builds a dialog in the customDialog style from the dialog_custom layout. Builder collects the
 * text and listeners, and create() fills the layout and wires the buttons. A button tap passes the
 * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE to its listener and does not dismiss the dialog,
 * so listeners must do that themselves. The caller still has to call show() on the result.
 */
package com.zalmetor.app.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmetor.app.R;

/**
 * App-styled message dialog: title (hidden when empty), message and up to two buttons, built with
 * CustomDialog.Builder. A button shows only when its listener is set.
 */
public class CustomDialog extends android.app.Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.customDialog);
    }

    /**
     * Setters return the builder for chaining. Each create() call makes a new dialog from the
     * values set so far.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setContentView(R.layout.dialog_custom);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.dialog_title);
            // TextUtils.isEmpty treats null like "", so a title that was never set also hides the
            // title view.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            bindButton((Button) dialog.findViewById(R.id.dialog_positive), positiveText, positiveListener,
                    dialog, DialogInterface.BUTTON_POSITIVE);
            bindButton((Button) dialog.findViewById(R.id.dialog_negative), negativeText, negativeListener,
                    dialog, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bindButton(Button button, String text, final DialogInterface.OnClickListener listener,
                                final CustomDialog dialog, final int which) {
            // Visibility depends only on the listener: a button with text but no listener is
            // hidden. A button with a listener shows whatever text was set, even none.
            if (listener == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing which lets one listener serve both buttons and tell them apart.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
