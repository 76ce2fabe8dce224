/*
 * Shared base of the saved-goods screens. initUI inflates one common layout, and initListener
 * routes each platform switch to the subclass's showPlatform. The subclass loads and removes rows
 * through getGoodsList and removeGoods. Both helpers change the caller's row list in place, redraw
 * the caller's adapter and then toggle diyEmpty, so the empty view follows each handled reply.
 * Detail screens are opened through openDetail, with the goods nested inside a Bundle.
 */
package com.zalmetor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's goods kept by the server, one platform at a time as picked in rgPlatform
 * (CollectionActivity, FootprintActivity): each platform's rows load from the server and a row can be
 * removed there; diyEmpty shows while the rows are empty.
 */
abstract class UserGoodsActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rg_platform)
    RadioGroup rgPlatform;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.diy_empty)
    View diyEmpty;

    /** Shows the rows of the platform whose button is checkedId, loading them anew. */
    abstract void showPlatform(int checkedId);

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        // Every change of checked button reloads through showPlatform, which the subclass
        // implements.
        rgPlatform.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showPlatform(checkedId);
            }
        });
    }

    /** The detail screens take the goods as a Bundle holding it under "goods", under "goods". */
    void openDetail(Class<?> cls, Serializable goods) {
        Bundle bundle = new Bundle();
        // The goods are stored as Serializable, so the detail screen reads them back with a cast,
        // as SnDetailsActivity does.
        bundle.putSerializable("goods", goods);
        Intent intent = new Intent(this, cls);
        // The Bundle goes under the same "goods" key as the object inside it, so the reader looks
        // up "goods" twice.
        intent.putExtra("goods", bundle);
        startActivity(intent);
    }

    /** Posts params to url; the reply's goods become rows. */
    <T> void getGoodsList(String url, RequestParams params, TypeToken<Response<List<T>>> type, final List<T> rows, final RecyclerView.Adapter adapter) {
        HttpUtils.post(url, params, new onOKJsonHttpResponseHandler<List<T>>(type) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Response<List<T>> datas) {
                // rows is cleared on every parsed reply. A failed result therefore leaves the list
                // empty rather than showing the previous platform's rows.
                rows.clear();
                if (datas.isSuccess()) {
                    rows.addAll(datas.getData());
                } else {
                    showToast(datas.getMsg());
                }
                // The redraw and the empty-view update run after both branches.
                adapter.notifyDataSetChanged();
                diyEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Posts params to url, which removes the goods of rows' row position; when it did, the row goes. */
    void removeGoods(String url, RequestParams params, final List<?> rows, final int position, final RecyclerView.Adapter adapter) {
        HttpUtils.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // After a transport failure the row stays in the list.
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject json = new JSONObject(responseString);
                    showToast(json.getString("msg"));
                    // The row is dropped only after code 0, and the message is shown either way.
                    if (json.getInt("code") == 0) {
                        // position is an int, so this removes by index, using the position
                        // captured when removeGoods was called.
                        rows.remove(position);
                        adapter.notifyDataSetChanged();
                        // Removing the last remaining row, for example, makes diyEmpty visible.
                        diyEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked(View view) {
        finish();
    }
}
