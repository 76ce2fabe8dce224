/*
 * Builds the share screen in two steps: initUI inflates and binds the views, then initData copies
 * the extras into urls and content and hands urls to a horizontal image strip. The copy, save and
 * share actions in onViewClicked all read the same urls list and content string, which are filled
 * once in initData. Saving runs on its own thread and downloads each url in turn. Sharing loads
 * only the first url as a Bitmap and passes it to WxUtil.
 */
package com.zalmetor.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.jsbridge.SavePhoto;
import com.zalmetor.app.utils.WxUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/**
 * Share screen: the images of the "bitmap" extra (a Bundle with "urls"; "flag" "1" marks a poster
 * share without text) and the "content" text. The text can be copied, the images saved, and the
 * first image shared to WeChat (the text is copied along).
 */
public class ShareUtilsActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_content)
    View llContent;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Filled once in initData and read by the adapter, the save loop and the share. It stays empty
     * when the extra or its "urls" list is missing; saving then writes nothing and sharing stops
     * early.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private String content;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_share_utils);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("分享");
        Bundle bundle = getIntent().getBundleExtra("bitmap");
        if (bundle != null && bundle.getStringArrayList("urls") != null) {
            urls.addAll(bundle.getStringArrayList("urls"));
        }
        // Null when the extra is absent; the text view and the clipboard then both use that value
        // as is.
        content = getIntent().getStringExtra("content");
        tvContent.setText(content);
        // Only the exact string "1" hides the text panel; any other flag, or no bundle, leaves it
        // visible. Copying still uses content either way.
        if (bundle != null && "1".equals(bundle.getString("flag"))) {
            llContent.setVisibility(View.GONE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter holds the urls list itself, so the strip shows the list as filled above.
        // Each cell loads its url with Glide and falls back to no_banner on error.
        recyclerView.setAdapter(new CommonAdapter<String>(this, R.layout.item_share_img, urls) {
            @Override
            protected void convert(ViewHolder holder, String url, int position) {
                ImageView imageView = holder.getView(R.id.image);
                Glide.with(mContext).load(url).error(R.drawable.no_banner).dontAnimate().into(imageView);
            }
        });
    }

    @Override
    protected void initListener() {
    }

    private void copyContent() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever is on the clipboard with content; "Label" is only the clip's
        // description.
        cm.setPrimaryClip(ClipData.newPlainText("Label", content));
    }

    @OnClick({R.id.tv_left, R.id.btn_copy, R.id.btn_save, R.id.btn_wx, R.id.btn_pyq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.btn_copy:
                copyContent();
                showToast("文案已复制");
                break;
            case R.id.btn_save:
                showToast("图片保存中...");
                // Downloads run off the main thread. Each file is named from the millisecond clock
                // plus the index, such as T_0.jpg and T_1.jpg, so two files stay distinct even
                // when they read the same millisecond.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any exception ends the loop: images before the failing one stay
                            // saved, the rest are skipped, and only the failure toast is shown.
                            for (int i = 0; i < urls.size(); i++) {
                                SavePhoto.downloadLyWithName(urls.get(i), System.currentTimeMillis() + "_" + i + ".jpg", "", getApplicationContext());
                            }
                            showToast("保存成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("保存失败");
                        }
                    }
                }).start();
                break;
            case R.id.btn_wx:
            case R.id.btn_pyq:
                // Checks whether the com.tencent.mm package can be launched. Without it nothing is
                // copied or loaded.
                if (getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
                    showToast("请安装微信客户端");
                    break;
                }
                // An empty list ends the click silently, before the text is copied.
                if (urls.isEmpty()) {
                    break;
                }
                copyContent();
                // btn_pyq gives scene 1 and btn_wx gives scene 0. Both pass the same "pyq" string
                // below, so scene is the only value that differs between the two buttons.
                final int scene = view.getId() == R.id.btn_pyq ? 1 : 0;
                // Only the first image is shared. Glide decodes it asynchronously and the share
                // starts in onResourceReady, so an image that never loads never reaches WxUtil.
                Glide.with(this).load(urls.get(0)).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        WxUtil.sharePicByBitMap(resource, "pyq", scene, ShareUtilsActivity.this);
                    }
                });
                break;
        }
    }
}
