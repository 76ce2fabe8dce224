/*
 * Lists novice tutorial articles as video rows, six per page, with pull-to-refresh and load-more.
 * getArticle posts the category, page and size, then clears list on page 1 or appends on later
 * pages before redrawing the adapter built over that list. Each row sets up a
 * JCVideoPlayerStandard with the article's link and title and loads its thumbnail through Glide.
 * Back presses go to the player first, which may consume them, and pausing the activity releases
 * all videos.
 */
package com.zalmetor.app.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.MessageCenterBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import cz.msebera.android.httpclient.Header;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class NewClassActivity extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.bg_head)
    RelativeLayout bg_head;
    private MyAdapter myAdapter;
    /**
     * Changed in place by getArticle and read by the adapter when rows are bound.
     */
    private List<MessageCenterBean.MessageCenterChildBean> list = new ArrayList<>();
    /**
     * One-based page sent as p: page 1 replaces the list, and any higher page appends to it.
     */
    private int page = 1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_newclass);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("新人课堂");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        myAdapter = new MyAdapter(this, R.layout.item_class, list);
        recyclerView.setAdapter(myAdapter);
        // The dialog is shown after the request has been sent; onSuccess and onFailure both close
        // it.
        getArticle();
        showLoadingDialog();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page moves ahead before the request. An empty, refused or failed response steps
                // it back again.
                page++;
                getArticle();
                // The spinner ends at once instead of when the reply arrives, and onSuccess calls
                // finishLoadMore again when the data lands.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes onSuccess clear the list before appending the fresh
                // articles.
                page = 1;
                getArticle();
                refreshLayout.finishRefresh();
            }
        });
    }

    private void getArticle() {
        RequestParams params = new RequestParams();
        params.put("cat_id", Constants.novice_tutorial);
        params.put("p", page);
        params.put("per", 6);
        HttpUtils.post("https://www.shop.example/app.php?c=Article&a=getArticleList", params, new onOKJsonHttpResponseHandler<MessageCenterBean>(new TypeToken<Response<MessageCenterBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
                closeLoadingDialog();
                // A failed load-more gives back its page so the next load-more asks for it again;
                // page 1 never drops below 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(int statusCode, Response<MessageCenterBean> datas) {
                closeLoadingDialog();
                if (datas.isSuccess()) {
                    if (page == 1) {
                        list.clear();
                    }
                    // The list is appended before the empty check below, so an empty page adds
                    // nothing yet still leads to a redraw.
                    list.addAll(datas.getData().getList());
                    if (refreshLayout != null) {
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    // Example: a load-more from page 2 asks for page 3, and an empty reply sets
                    // page back to 2, so the next load-more asks for page 3 again.
                    if (datas.getData().getList().size() <= 0 && page > 1) {
                        page--;
                    }
                } else {
                    showToast(datas.getMsg());
                    if (page > 1) {
                        page--;
                    }
                }
                myAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Binds each article to item_class: the time and title texts, a video player set up with the
     * article's href and title, and a thumbnail.
     */
    class MyAdapter extends CommonAdapter<MessageCenterBean.MessageCenterChildBean> {

        public MyAdapter(Context context, int layoutId, List<MessageCenterBean.MessageCenterChildBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(final ViewHolder holder, MessageCenterBean.MessageCenterChildBean messageCenterChildBean, int position) {
            holder.setText(R.id.txt_time, messageCenterChildBean.getPubtime());
            final JCVideoPlayerStandard videoView = (JCVideoPlayerStandard) holder.getView(R.id.videoView);
            holder.setText(R.id.txt_content, messageCenterChildBean.getTitle());
            videoView.setUp(messageCenterChildBean.getHref(),
                    JCVideoPlayer.SCREEN_LAYOUT_NORMAL, messageCenterChildBean.getTitle());
            // The img path has every space removed and is prefixed with the site's base address,
            // then loaded as a bitmap into a ViewTarget on the player's thumbnail view.
            Glide.with(NewClassActivity.this).load("https://www.shop.example" + messageCenterChildBean.getImg().replace(" ", "")).asBitmap()
                    .into(new ViewTarget<ImageView, Bitmap>(videoView.thumbImageView) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The target is tied to the player's thumbnail view, so binding a
                            // recycled row cancels the load still running for its old item.
                            videoView.thumbImageView.setImageBitmap(resource);
                        }
                    });
            // A new MyUserActionStandard is installed through JCVideoPlayer's static setter on
            // every bind.
            JCVideoPlayer.setJcUserAction(new MyUserActionStandard());
        }
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }




    /**
     * Receives player user actions; the switch has only a default branch, so each event returns
     * without any effect.
     */
    class MyUserActionStandard implements JCUserAction {
        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            switch (type) {
                default:
                    return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player has taken the press, and the activity then stays
        // open.
        if (JCVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
