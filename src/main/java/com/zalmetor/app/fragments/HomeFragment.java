/*
 * All content comes from one index request. getHome posts the first category's cat_id, which is
 * empty before any category is known, then refills the categories, routing entries and icons from
 * the reply and rebuilds the tab bar. selectCat is the single switch point, used by both the tab
 * titles and the more grid. It moves the indicator, then either removes the child fragment and
 * shows the refreshable icon grid for index 0, or puts a new category fragment in fl_kind. current
 * remembers the selection so that a rebuilt tab bar marks it again.
 */
package com.zalmetor.app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zalmetor.app.MainActivity;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.MessageActivity;
import com.zalmetor.app.activity.SearchResultActivity;
import com.zalmetor.app.adapter.HomeIconAdapter;
import com.zalmetor.app.adapter.IndexCatAdapter;
import com.zalmetor.app.base.BaseLazyFragment;
import com.zalmetor.app.bean.HomeGridBean;
import com.zalmetor.app.bean.SetBean;
import com.zalmetor.app.bean.ShopTabsChildBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.my.MyInformationActivity;
import com.zalmetor.app.utils.RouterUtils;
import com.zalmetor.app.widget.indicator.MagicIndicator;
import com.zalmetor.app.widget.indicator.buildins.UIUtil;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.CommonNavigator;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home page: a tab bar of categories (with a four-column "more" grid that imgMore2 opens and
 * closes). The first category shows the home entries as an icon grid whose taps RouterUtils routes;
 * any other shows its goods (a ShopKindFragment) in fl_kind in place of the grid. Its views are
 * bound by the committed HomeFragment_ViewBinding.
 */
public class HomeFragment extends BaseLazyFragment {
    /**
     * These view fields carry no annotations; the committed binding assigns them in
     * ButterKnife.bind, which must run before onCreateView touches any of them.
     */
    MagicIndicator tabBar2;
    CheckBox imgMore2;
    LinearLayout bgHead2;
    RecyclerView layMore;
    ImageView rightIcon;
    RecyclerView homeRecyclerView;
    SmartRefreshLayout refreshLayout;
    ImageView imgHead2;
    Unbinder unbinder;
    private IndexCatAdapter catAdapter;
    private HomeIconAdapter iconAdapter;
    /**
     * Shared with catAdapter and read live by the navigator adapter; it is only cleared and
     * refilled in place, so both always see the same instance.
     */
    private List<ShopTabsChildBean> cats = new ArrayList<>();
    /** The entries twice over: as the grid shows them and as RouterUtils routes them. */
    private List<SetBean.Item> icons = new ArrayList<>();
    /**
     * Index-aligned with icons, because both are parsed from the same JSON text in the same reply;
     * a tapped icon's position therefore picks its own routing entry.
     */
    private List<HomeGridBean> grid = new ArrayList<>();
    /**
     * Index into cats of the selected tab. It starts at 0, the icon-grid category, and is kept
     * across refreshes so setNavigator can restore the selection.
     */
    private int current = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        catAdapter = new IndexCatAdapter(R.layout.item_index_cat, cats);
        // The category grid uses four columns and the icon grid five. Each adapter holds its list
        // by reference, so a later clear, addAll and notify updates it.
        layMore.setLayoutManager(new GridLayoutManager(getContext(), 4));
        layMore.setAdapter(catAdapter);
        iconAdapter = new HomeIconAdapter(getContext(), R.layout.item_home_icon, icons);
        homeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        homeRecyclerView.setAdapter(iconAdapter);
        // Only pull-to-refresh is offered, because the index reply is not paged.
        refreshLayout.setEnableLoadMore(false);
        initListener();
        return view;
    }

    public void initListener() {
        imgMore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time the click arrives the checkbox has already toggled, so checked means
                // the grid is open.
                layMore.setVisibility(imgMore2.isChecked() ? View.VISIBLE : View.GONE);
            }
        });
        catAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Closing the grid and unchecking the box keep the two in step before the switch;
                // position here is the same index used in cats and in the tab bar.
                layMore.setVisibility(View.GONE);
                imgMore2.setChecked(false);
                selectCat(position);
            }
        });
        iconAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // grid and icons share their order, so the tapped position routes the matching
                // entry.
                new RouterUtils().routerChange(getActivity(), grid.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull requests the whole index again, categories included.
                getHome();
            }
        });
    }

    @Override
    protected void lazyload() {
        // The first load runs without starting the refresh animation, unlike
        // DailyExplosionsFragment, which calls autoRefresh.
        getHome();
    }

    private void selectCat(int index) {
        current = index;
        // Nothing else in this class moves the indicator, so it is set explicitly on every
        // selection.
        tabBar2.onPageSelected(index);
        // Finds whatever category fragment currently sits in fl_kind, so it can be removed when
        // returning to the grid.
        Fragment kind = getChildFragmentManager().findFragmentById(R.id.fl_kind);
        // For example, with cats [home, women, men], tapping women gives index 1 and a
        // ShopKindFragment with women's cat_id; tapping home afterwards removes that fragment and
        // shows the grid again.
        if (index == 0) {
            if (kind != null) {
                getChildFragmentManager().beginTransaction().remove(kind).commit();
            }
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            ShopKindFragment shopKindFragment = new ShopKindFragment();
            Bundle bundle = new Bundle();
            bundle.putString("pid", cats.get(index).cat_id);
            bundle.putString("name", cats.get(index).getName());
            shopKindFragment.setArguments(bundle);
            // replace swaps out any earlier category fragment, so at most one child sits in
            // fl_kind; every selection builds a fresh one, even for the category already shown.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_kind, shopKindFragment).commit();
            // Hides the icon grid together with its refresh layout so the child fragment takes its
            // place.
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on view id: the avatar opens the profile when a token is stored and otherwise
     * asks the host to log in, the title opens search, and the right text opens messages.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_head2:
                // An empty or absent token in SPUtils counts as logged out; the host activity must
                // be MainActivity, or the cast throws.
                if (TextUtils.isEmpty(SPUtils.getStringData(context, "token", ""))) {
                    ((MainActivity) getActivity()).gotoLogin();
                } else {
                    startActivity(new Intent(context, MyInformationActivity.class));
                }
                break;
            case R.id.tv_title_content2:
                startActivity(new Intent(context, SearchResultActivity.class));
                break;
            case R.id.tv_right2:
                startActivity(new Intent(context, MessageActivity.class));
                break;
        }
    }

    /** The categories, and the entries of the first one. */
    private void getHome() {
        RequestParams params = new RequestParams();
        // Before the first reply cats is empty, so an empty cat_id is sent; after that the first
        // category's id goes out, which is the icon-grid category.
        params.put("cat_id", cats.isEmpty() ? "" : cats.get(0).cat_id);
        HttpUtils.post("https://www.shop.example/app.php?c=Index&a=getIndex", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                showToast(getString(R.string.error_network));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // unbind nulls the bound views, so a reply that arrives after the view is gone is
                // ignored here.
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // optInt gives 0 when code is missing, which counts as success; any other code
                    // shows the server's msg and leaves all lists as they were.
                    if (jsonObject.optInt("code") != 0) {
                        showToast(jsonObject.optString("msg"));
                        return;
                    }
                    // A missing data, cats or grid key throws JSONException, which the catch only
                    // prints; any list already cleared before the throw stays cleared.
                    JSONObject data = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    cats.clear();
                    // Gson parses the array text with a TypeToken, so each element becomes a
                    // ShopTabsChildBean rather than a generic map.
                    cats.addAll((List<ShopTabsChildBean>) gson.fromJson(data.getJSONArray("cats").toString(), new TypeToken<List<ShopTabsChildBean>>() {
                    }.getType()));
                    catAdapter.notifyDataSetChanged();
                    // Rebuilt after cats changes, because the navigator adapter takes its count
                    // and titles from cats.
                    setNavigator();
                    // One string feeds both parses, which keeps grid and icons the same length and
                    // in the same order.
                    String entries = data.getJSONArray("grid").toString();
                    grid.clear();
                    grid.addAll((List<HomeGridBean>) gson.fromJson(entries, new TypeToken<List<HomeGridBean>>() {
                    }.getType()));
                    icons.clear();
                    icons.addAll((List<SetBean.Item>) gson.fromJson(entries, new TypeToken<List<SetBean.Item>>() {
                    }.getType()));
                    iconAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setNavigator() {
        // A new navigator is built on every reply. Each title view captures its own index, and its
        // clicks go through selectCat just like the more grid.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Read live from cats, so the count and titles follow the most recent reply.
                return cats.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(cats.get(index).getName());
                // 10dp of padding on every side, converted to pixels for the screen's density.
                int padding = UIUtil.dip2px(context, 10);
                clipPagerTitleView.setPadding(padding, padding, padding, padding);
                clipPagerTitleView.setTextColor(getResources().getColor(R.color.col_666));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectCat(index);
                    }
                });
                // The selected title takes the primary colour and the others the grey col_666;
                // leave and enter progress is not animated.
                clipPagerTitleView.setmOnPagerTitleChangeListener(new ClipPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        clipPagerTitleView.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        clipPagerTitleView.setTextColor(getResources().getColor(R.color.col_666));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.colorPrimary));
                return indicator;
            }
        });
        tabBar2.setNavigator(commonNavigator);
        // Marks the remembered selection again on the newly set navigator.
        tabBar2.onPageSelected(current);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which the reply handlers test for null to drop late
        // replies.
        unbinder.unbind();
    }
}
