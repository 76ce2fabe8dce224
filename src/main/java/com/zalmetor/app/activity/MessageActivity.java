/*
 * Fills the message center's category rows by asking the server, once per category, for just its
 * newest message and unread count. One refresh sends four requests together. The loading counter
 * counts their finishes down so the spinner stops only after the last one. Returning to the screen
 * refreshes again, so counts of messages read elsewhere show up. Tapping a category row opens
 * MsgListActivity with that row's type word.
 */
package com.zalmetor.app.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.https.HttpUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心: per category its latest message's title and time and its unread count. xitong, haowu,
 * chudan and fensi open MsgListActivity with that "type". Bound by the committed
 * MessageActivity_ViewBinding.
 */
public class MessageActivity extends BaseActivity {
    SmartRefreshLayout refresher;
    TextView tvLeft;
    TextView tvTitle;
    TextView tvTitle1;
    TextView tvTime1;
    TextView tvCount1;
    TextView tvTitle2;
    TextView tvTime2;
    TextView tvCount2;
    TextView tvTitle3;
    TextView tvTime3;
    TextView tvCount3;
    TextView tvTitle4;
    TextView tvTime4;
    TextView tvCount4;
    TextView tvTitle5;
    TextView tvTime5;
    TextView tvCount5;
    TextView tvRight;
    /** Requests of the current refresh still running. */
    private int loading;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("消息中心");
        // autoRefresh fires the layout's refresh listener, which sends the four category requests.
        refresher.autoRefresh();
    }

    @Override
    protected void initListener() {
        refresher.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Rows 2 to 5, by the server's category: 系统通知 3, 好物精选 1, 出单提醒 4, 粉丝记录 2.
                loading = 4;
                // The counter is set before any request is sent, so no reply can bring it to zero
                // early. It must equal the number of getLatest calls below.
                getLatest("3", tvTitle2, tvTime2, tvCount2);
                getLatest("1", tvTitle3, tvTime3, tvCount3);
                getLatest("4", tvTitle4, tvTime4, tvCount4);
                getLatest("2", tvTitle5, tvTime5, tvCount5);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Messages read in the list change the counts.
        refresher.autoRefresh();
    }

    /**
     * Fills one row. The title, time and count views belong to that row and are captured final for
     * the callback, so the four parallel replies can land in any order.
     */
    private void getLatest(String type, final TextView title, final TextView time, final TextView count) {
        RequestParams params = new RequestParams();
        // The token saved in shared preferences identifies the user; an empty default is sent when
        // none is stored.
        params.put("token", SPUtils.getStringData(this, "token", ""));
        params.put("p", 1);
        // One message per page, on page 1, yields only the newest message of the type.
        params.put("per", "1");
        params.put("type", type);
        HttpUtils.post("https://www.shop.example/app.php?c=MessagePush&a=messagePushList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success and failure alike, so every request counts down
                // exactly once.
                if (--loading == 0) {
                    refresher.finishRefresh();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject json = new JSONObject(responseString);
                    if (json.getInt("code") != 0) {
                        showToast(json.optString("msg"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");
                    // A category with no messages shows 暂无消息 and clears the time, so no text from
                    // an earlier refresh is left behind.
                    if (list.length() > 0) {
                        title.setText(list.getJSONObject(0).optString("title"));
                        time.setText(list.getJSONObject(0).optString("create_time"));
                    } else {
                        title.setText("暂无消息");
                        time.setText("");
                    }
                    int unread = data.optInt("unread");
                    count.setText(String.valueOf(unread));
                    // The badge shows only for a positive count; a missing unread field reads as 0
                    // and hides it.
                    count.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onViewCliecked(View view) {
        Bundle bundle = new Bundle();
        // One bundle is built up front, and only the list rows fill it; tv_left just finishes.
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.xitong:
                bundle.putString("type", "xitong");
                openActivity(MsgListActivity.class, bundle);
                break;
            case R.id.haowu:
                bundle.putString("type", "haowu");
                openActivity(MsgListActivity.class, bundle);
                break;
            case R.id.chudan:
                bundle.putString("type", "chudan");
                openActivity(MsgListActivity.class, bundle);
                break;
            case R.id.fensi:
                bundle.putString("type", "fensi");
                openActivity(MsgListActivity.class, bundle);
                break;
        }
    }
}
