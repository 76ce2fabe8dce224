/*
 * getImages is the only fetch, called both by lazyload and by the pull-down listener. Its reply
 * always ends the refresh spinner and then maps list entry i to image view i. The agent_id param
 * is read from SPUtils, where VIPFragment's user reply saves it, so it is empty until that reply
 * has arrived at least once.
 */
package com.zalmetor.app.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseLazyFragment;
import com.zalmetor.app.bean.BannerBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * The "优选" page: twenty pictures, the images of one Banner category, in order; pulling down
 * fetches them again. Its views are bound by the committed YxFragment_ViewBinding.
 */
public class YxFragment extends BaseLazyFragment {
    /**
     * Bound in onCreateView and nulled by unbind. The reply handler uses refreshLayout to tell
     * whether the views are still bound.
     */
    ImageView iv_img1;
    ImageView iv_img2;
    ImageView iv_img3;
    ImageView iv_img4;
    ImageView iv_img5;
    ImageView iv_img6;
    ImageView iv_img7;
    ImageView iv_img8;
    ImageView iv_img9;
    ImageView iv_img10;
    ImageView iv_img11;
    ImageView iv_img12;
    ImageView iv_img13;
    ImageView iv_img14;
    ImageView iv_img15;
    ImageView iv_img16;
    ImageView iv_img17;
    ImageView iv_img18;
    ImageView iv_img19;
    ImageView iv_img20;
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_yx, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Load-more is off because the whole list arrives in a single reply.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getImages();
            }
        });
        return view;
    }

    @Override
    protected void lazyload() {
        getImages();
    }

    private void getImages() {
        RequestParams params = new RequestParams();
        params.put("cat_id", "11");
        params.put("agent_id", SPUtils.getStringData(context, "agent_id", ""));
        HttpUtils.post("https://www.shop.example/app.php?c=Banner&a=getBannerList", params, new onOKJsonHttpResponseHandler<BannerBean>(new TypeToken<Response<BannerBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The view may already be gone when the failure arrives, so the spinner is stopped
                // only if it still exists.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                showToast(getString(R.string.error_network));
            }

            @Override
            public void onSuccess(int statusCode, Response<BannerBean> datas) {
                if (refreshLayout == null) {
                    return;
                }
                // The spinner is stopped before the success check, so an error reply also ends it.
                refreshLayout.finishRefresh();
                if (!datas.isSuccess()) {
                    showToast(datas.getMsg());
                    return;
                }
                List<BannerBean> list = datas.getData().getList();
                ImageView[] images = {iv_img1, iv_img2, iv_img3, iv_img4, iv_img5, iv_img6, iv_img7, iv_img8, iv_img9, iv_img10, iv_img11, iv_img12, iv_img13, iv_img14, iv_img15, iv_img16, iv_img17, iv_img18, iv_img19, iv_img20};
                // Bounded by both lengths. A list of 25 fills all 20 views and ignores the rest; a
                // list of 5 fills the first five and leaves views 6 to 20 as they were.
                for (int i = 0; i < images.length && i < list.size(); i++) {
                    // Image paths arrive without the host, which is prepended here; no_banner
                    // shows until each picture loads.
                    Glide.with(context).load("https://www.shop.example" + list.get(i).getImg()).placeholder(R.drawable.no_banner).dontAnimate().into(images[i]);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
