/*
 * Arguments are read once in onCreateView. Loading starts from lazyload and from the refresh and
 * load-more listeners, which set page before calling getGoods. The reply replaces the list for
 * page 1 or appends to it otherwise, and an empty reply past page 1 shows the end-of-list toast.
 * Unlike the sibling fragments, it stops the spinners only after updating the list, and on failure
 * it shows the raw response text instead of a fixed network message.
 */
package com.zalmetor.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.adapter.TodayHighlightsChildAdapter;
import com.zalmetor.app.base.BaseLazyFragment;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupon goods of one Douquan category (argument "id", its cat_id; "tabid" is the page index),
 * 10 a page, with refresh and load-more. Tapping a row opens PromotionDetailsActivity.
 */
public class QuanFragment extends BaseLazyFragment {
    /**
     * Bound through the annotation by ButterKnife.bind and nulled again by unbind, which the reply
     * handlers check.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lv_goods)
    ListView lvGoods;
    Unbinder unbinder;
    private TodayHighlightsChildAdapter adapter;
    private List<HaoDanBean> list = new ArrayList<>();
    /**
     * Stays null when the fragment is created without arguments.
     */
    private String catId;
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_quan, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // getString returns null when the key is absent; only "id" is read here.
            catId = getArguments().getString("id");
        }
        adapter = new TodayHighlightsChildAdapter(getActivity(), R.layout.today_highlights_child_item, list);
        lvGoods.setAdapter(adapter);
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, since no header views are added to this
                // ListView.
                HaoDanBean item = list.get(position);
                Intent intent = new Intent(context, PromotionDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The item travels twice, by id under num_iid and whole under bean, which requires
                // HaoDanBean to be Serializable.
                bundle.putString("num_iid", item.itemid);
                bundle.putSerializable("bean", item);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advanced before the request, so onSuccess sees the page that was actually asked
                // for.
                page++;
                getGoods();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getGoods();
            }
        });
        return view;
    }

    @Override
    protected void lazyload() {
        // The first load runs without the refresh animation; page is still 1 at this point.
        getGoods();
    }

    private void getGoods() {
        RequestParams params = new RequestParams();
        params.put("cat_id", catId);
        params.put("p", page);
        // The page size is fixed at 10, and page counts from 1.
        params.put("per", 10);
        HttpUtils.post("https://www.shop-api.example/app.php?c=Haodanku&a=getDouHuoList", params, new onOKJsonHttpResponseHandler<List<HaoDanBean>>(new TypeToken<Response<List<HaoDanBean>>>() {
        }) {
            @Override
            public void onSuccess(int statusCode, Response<List<HaoDanBean>> datas) {
                // unbind has nulled refreshLayout once the view is gone, so a late reply is
                // dropped here.
                if (refreshLayout == null) {
                    return;
                }
                if (datas.isSuccess()) {
                    if (page == 1) {
                        list.clear();
                    }
                    // Checked before addAll. On page 1 an empty reply simply leaves an empty list
                    // with no toast.
                    if (datas.getData().isEmpty() && page > 1) {
                        showToast("没有更多数据了");
                    }
                    list.addAll(datas.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(datas.getMsg());
                }
                // Runs after the list update, also when the server returns an error, so neither
                // spinner is left running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Shows the response body as it came, which on a connection failure may be empty
                // or null.
                showToast(responseString);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which the reply handlers test before touching them.
        unbinder.unbind();
    }
}
