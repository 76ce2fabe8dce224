/*
 * Builds its photo list once, in the constructor. It scans the DCIM and Pictures public folders,
 * sorts the paths by modification time, and hands that same list to a CommonAdapter that loads
 * each cell with Glide. Because the adapter and images share one list, a grid position is also an
 * index into images, which ImageSelectDialog relies on. The list does not change after
 * construction.
 */
package com.zalmetor.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The phone's photos (the camera folder and Pictures, newest first) in a grid to pick one from;
 * the close button dismisses it. images holds the paths in grid order.
 */
public class ImageAlbumDialog extends Dialog {
    TextView coloseBtn;
    GridView imageGridview;
    List<String> images = new ArrayList<>();

    public ImageAlbumDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.dialog_image_album);
        // Full-screen window anchored to the bottom.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);
        ButterKnife.bind(this);
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(images, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Comparing b before a sorts newest first; lastModified gives 0 for a missing
                // file, so such files go last.
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        // When the scan finds nothing, tv_empty is shown instead of the grid.
        imageGridview.setEmptyView(findViewById(R.id.tv_empty));
        imageGridview.setAdapter(new CommonAdapter<String>(context, R.layout.item_album_image, images) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                ImageView img = viewHolder.getView(R.id.iv_image);
                Glide.with(mContext).load(new File(item)).dontAnimate().into(img);
            }
        });
    }

    /** Image files in dir and in its folders one level down. */
    private void findImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            // listFiles gives null for a missing or unreadable folder, which is then skipped.
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                File[] inner = f.listFiles();
                for (int i = 0; inner != null && i < inner.length; i++) {
                    // Only one level down is searched: DCIM/Camera/a.jpg is found, but
                    // DCIM/a/b/c.jpg is not.
                    addImage(inner[i]);
                }
            } else {
                addImage(f);
            }
        }
    }

    private void addImage(File f) {
        String name = f.getName().toLowerCase();
        // Matching ignores case, so IMG.JPG counts, while other types such as .gif are left out.
        if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
            images.add(f.getAbsolutePath());
        }
    }

    void onViewClicked() {
        dismiss();
    }
}
