/*
 * Chains two dialogs: this sheet closes itself, then opens a fresh ImageAlbumDialog whose grid
 * clicks close the album and pass the path at that position to the listener. Each open rescans the
 * photo folders.
 */
package com.zalmetor.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalmetor.app.R;

/**
 * Bottom action sheet for choosing a photo: "从相册选择" opens the album, and the picked file's path
 * goes to the listener; "取消" closes the sheet.
 */
public class ImageSelectDialog extends Dialog {
    /**
     * Kept so the album dialog can still be built after this sheet is dismissed.
     */
    private final Activity activity;
    private onImageSelectDialogListener listener;

    public ImageSelectDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        setContentView(R.layout.dialog_image_select);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the album opens, so only the album is on screen.
                dismiss();
                openAlbum();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public ImageSelectDialog setOnImageSelectDialogListener(onImageSelectDialogListener listener) {
        this.listener = listener;
        return this;
    }

    private void openAlbum() {
        final ImageAlbumDialog album = new ImageAlbumDialog(activity);
        album.imageGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                album.dismiss();
                // With no listener set, the pick is dropped after the album closes.
                if (listener != null) {
                    // position indexes album.images because the grid's adapter was built on that
                    // same list.
                    listener.onImageSelectResult(album.images.get(position));
                }
            }
        });
        album.show();
    }

    public interface onImageSelectDialogListener {
        void onImageSelectResult(String picturePath);
    }
}
