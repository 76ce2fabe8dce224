/*
 * Shows a centered two-choice dialog as one shared instance. getInstance creates it lazily under a
 * class lock, and setonClick stores a callback. Tapping either option reports that choice to the
 * callback and then dismisses the dialog. Dismissing clears the shared reference, so the next
 * getInstance builds a new dialog with the context passed at that time. Views are looked up in
 * onCreate, so the click wiring exists only once the dialog has been shown.
 */
package com.zalmetor.app.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalmetor.app.R;

public class TxDialog extends Dialog {

    private TextView tvZfb, tvCard;
    private onDialogListener listener;
    private static TxDialog dialog;

    /**
     * The context is used only when no instance exists; while one is held, later calls return it
     * and ignore their argument.
     */
    public static TxDialog getInstance(Context context) {
        if (dialog == null) {
            synchronized (TxDialog.class) {
                if (dialog == null) {
                    dialog = new TxDialog(context);
                }
            }
        }
        return dialog;
    }

    private TxDialog(@NonNull Context context) {
        super(context, R.style.customDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tx_layout);
        tvZfb = findViewById(R.id.dialog_tv_zfb);
        tvCard = findViewById(R.id.dialog_tv_card);

        // Must run after the findViewById calls, because it attaches listeners to both views.
        initClick();
        init();
    }

    private void initClick() {
        tvZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; with none set, a tap still closes the dialog.
                if (listener != null) listener.setZfbClick();
                dismiss();
            }
        });

        tvCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.setCardClick();
                dismiss();
            }
        });
    }


    public TxDialog setonClick(onDialogListener listener) {
        this.listener = listener;
        return dialog;
    }

    private void init() {
        // Taps outside the window do not close the dialog, so closing goes through a choice or a
        // cancel.
        setCanceledOnTouchOutside(false);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        dialogWindow.setBackgroundDrawable(new AnimationDrawable());
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Without this reset, getInstance would keep returning a dismissed dialog bound to its old
        // context.
        dialog = null;
    }

    public interface onDialogListener {
        void setZfbClick();

        void setCardClick();
    }
}
