/*
 * Loads the user's sign-in history in one request and shows it as a sectioned list. Each month in
 * the reply becomes a header row followed by one row per record. All rows go into the inherited
 * list, which AttendRecordAdapter draws with a header layout and an item layout. A pull to refresh
 * rebuilds everything; load-more is off because the reply already holds every month.
 */
package com.zalmetor.app.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.AttendRecordAdapter;
import com.zalmetor.app.bean.AttendRecordBean;
import com.zalmetor.app.https.HttpUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日签到 (web pages' jump id 17): the user's sign-in records, a section per month.
 */
public class DailyBonusActivity extends RefreshListActivity<AttendRecordBean.AttendRecordGroup> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private AttendRecordAdapter adapter;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_plain_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText("每日签到");
        // The adapter keeps the inherited list itself, so getList only has to refill that list and
        // call showList.
        adapter = new AttendRecordAdapter(R.layout.item_attend, R.layout.item_attend_head, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Paging is off because getList ignores the page and always rebuilds the whole list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.autoRefresh();
    }

    @Override
    void showList() {
        adapter.notifyDataSetChanged();
    }

    /** data: [{header, list: [record...]}], newest month first. */
    @Override
    void getList() {
        HttpUtils.post("https://www.shop.example/app.php?c=UserSign&a=getSignList", new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                refreshLayout.finishRefresh();
                showToast(getString(R.string.error_network));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The refresh is stopped first so the spinner ends even when the code is not 0 or
                // the JSON is malformed.
                refreshLayout.finishRefresh();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("code") != 0) {
                        showToast(jsonObject.optString("msg"));
                        return;
                    }
                    JSONArray months = jsonObject.getJSONArray("data");
                    // The list is cleared only after the code check and after the data array was
                    // read, so a refused reply keeps the rows already shown.
                    list.clear();
                    for (int i = 0; i < months.length(); i++) {
                        JSONObject month = months.getJSONObject(i);
                        // For example, two months with 3 and 1 records give six entries: header, 3
                        // records, header, 1 record.
                        list.add(new AttendRecordBean.AttendRecordGroup(true, month.getString("header")));
                        List<AttendRecordBean.Items> items = new Gson().fromJson(month.getJSONArray("list").toString(), new TypeToken<List<AttendRecordBean.Items>>() {
                        }.getType());
                        for (AttendRecordBean.Items item : items) {
                            list.add(new AttendRecordBean.AttendRecordGroup(item));
                        }
                    }
                    showList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
