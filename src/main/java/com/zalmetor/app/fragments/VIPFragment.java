/*
 * Shows the signed-in user's account figures and a four-column grid of service entries, each entry
 * opening its own screen. The first lazy load fetches both the user message and the service list,
 * and later resumes refetch only the user message. getUserMsg fills the header views and stores
 * the invitation code and the safe-password flag in fields that copyCode and openService read at
 * click time. It also saves a few values to SPUtils and the application object. The grid adapter
 * shares the services list, so a reply replaces the list's contents in place and then notifies the
 * adapter.
 */
package com.zalmetor.app.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.CaiNiaoApplication;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.BindTaoBao;
import com.zalmetor.app.activity.ClearCache;
import com.zalmetor.app.activity.CollectionActivity;
import com.zalmetor.app.activity.CollectionPayActivity;
import com.zalmetor.app.activity.CommissionActivity;
import com.zalmetor.app.activity.EditInvitationDialogActivity;
import com.zalmetor.app.activity.FootprintActivity;
import com.zalmetor.app.activity.GongXianActivity;
import com.zalmetor.app.activity.MessageActivity;
import com.zalmetor.app.activity.MiTransferActivity;
import com.zalmetor.app.activity.MyMarketActivity;
import com.zalmetor.app.activity.MyVipActivity;
import com.zalmetor.app.activity.QuestionsActivity;
import com.zalmetor.app.activity.SafePwdActivity;
import com.zalmetor.app.activity.SystemTransferActivity;
import com.zalmetor.app.activity.XiTongActivity;
import com.zalmetor.app.activity.logOffActivity;
import com.zalmetor.app.adapter.HomeIconAdapter;
import com.zalmetor.app.base.BaseLazyFragment;
import com.zalmetor.app.bean.NewUserMsgBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.SetBean;
import com.zalmetor.app.bean.UserInfoBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.my.BalanceTransferActivity;
import com.zalmetor.app.my.MyOrderActivity;
import com.zalmetor.app.my.MyShareUrlActivity;
import com.zalmetor.app.my.PutForwardActivity;
import com.zalmetor.app.widget.CircleImageView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "mine" page: the user's figures from User getUserMsg and a grid of services, each opening its
 * account screen. Bound by the committed VIPFragment_ViewBinding.
 */
public class VIPFragment extends BaseLazyFragment {
    /**
     * Views filled by ButterKnife.bind in onCreateView and set back to null by unbinder.unbind()
     * in onDestroyView; the null check in getUserMsg's reply relies on that.
     */
    CircleImageView civHead;
    TextView tvUsername;
    TextView txtHuiyuan;
    TextView txtCode;
    TextView txtJie;
    TextView txtYe;
    TextView txtMayMoney;
    TextView txtLastMay;
    TextView txtTodayMoney;
    TextView txtMonthMoney;
    TextView txtGrade;
    TextView btnCopy;
    TextView txtNameGroupOne;
    TextView txtNameGroupTwo;
    TextView txtNameGroupThree;
    TextView txtNameGroupFour;
    TextView txtexpGroupOne;
    TextView txtexpGroupTwo;
    RecyclerView recyclerView;
    TextView txtexpGroupThree;
    TextView txtexpGroupFour;
    TextView txtTip;
    ImageView lift;

    private Unbinder unbinder;
    /**
     * Backing list of the adapter, and final, so it is never swapped: getServiceList changes its
     * contents, and click positions index straight into it.
     */
    private final List<SetBean.Item> services = new ArrayList<>();
    private HomeIconAdapter adapter;
    /**
     * Invitation code from the last successful user reply. It is empty before the first reply and
     * after the unknown-user reset, and copyCode then does nothing.
     */
    private String authCode = "";
    /** "N" while the user has no safe password: SafePwdActivity then shows its set form. */
    private String isSetPwd = "N";
    /**
     * Set by the first lazyload, so that onResume refetches only after the initial load has run
     * once.
     */
    private boolean loaded;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip, container, false);
        // Binding must come before the listener setup below, which dereferences btnCopy and
        // recyclerView.
        unbinder = ButterKnife.bind(this, view);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyCode();
            }
        });
        // Four columns; HomeIconAdapter draws each SetBean.Item of services with the item_service
        // layout.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new HomeIconAdapter(context, R.layout.item_service, services);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Dispatches by the entry's display name, so an entry whose name has no case in
                // openService does nothing.
                openService(services.get(position).name);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        return view;
    }

    /**
     * Runs both first fetches; onResume takes over the user refresh after this.
     */
    @Override
    protected void lazyload() {
        loaded = true;
        getUserMsg();
        getServiceList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Figures change on the screens opened from here (transfers, withdrawals, the exam).
        if (loaded) {
            getUserMsg();
        }
    }

    /**
     * After unbind the view fields are null, so a reply that arrives once the view is gone stops
     * at the null check in getUserMsg instead of touching old views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Handles the withdraw button, the partner-upgrade text and the feed icon by view id; any
     * other id falls through without effect.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tx:
                startActivity(new Intent(context, PutForwardActivity.class));
                break;
            case R.id.txt_open:
                startActivity(new Intent(context, QuestionsActivity.class));
                break;
            case R.id.img_feed:
                startActivity(new Intent(context, MessageActivity.class));
                break;
        }
    }

    /**
     * Maps a grid entry's name to an Intent. The names must match the service list's names
     * exactly. Extras pick a mode: "type" 3 for the invitation dialog, "type" 1 or 2 for the two
     * commission lists, and "isSet" for the password screen. The default case returns before
     * startActivity, so an unknown name is ignored.
     */
    private void openService(String name) {
        Intent intent;
        switch (name) {
            case "我的订单":
                intent = new Intent(context, MyOrderActivity.class);
                break;
            case "我的收藏":
                intent = new Intent(context, CollectionActivity.class);
                break;
            case "我的足迹":
                intent = new Intent(context, FootprintActivity.class);
                break;
            case "邀请好友":
                intent = new Intent(context, MyShareUrlActivity.class);
                break;
            case "绑定邀请码":
                intent = new Intent(context, EditInvitationDialogActivity.class).putExtra("type", 3);
                break;
            case "绑定淘宝":
                intent = new Intent(context, BindTaoBao.class);
                break;
            case "升级合伙人":
                intent = new Intent(context, QuestionsActivity.class);
                break;
            case "我的粉丝":
                intent = new Intent(context, MyMarketActivity.class);
                break;
            case "宠米明细":
                intent = new Intent(context, XiTongActivity.class);
                break;
            case "宠米转账":
                intent = new Intent(context, SystemTransferActivity.class);
                break;
            case "宠米兑换":
                intent = new Intent(context, MiTransferActivity.class);
                break;
            case "贡献值明细":
                intent = new Intent(context, GongXianActivity.class);
                break;
            case "余额明细":
                intent = new Intent(context, CommissionActivity.class).putExtra("type", 1);
                break;
            case "提现记录":
                intent = new Intent(context, CommissionActivity.class).putExtra("type", 2);
                break;
            case "余额转账":
                intent = new Intent(context, BalanceTransferActivity.class);
                break;
            case "收款设置":
                intent = new Intent(context, CollectionPayActivity.class);
                break;
            case "安全密码":
                // isSetPwd is read at click time, so it carries the value from the latest user
                // reply.
                intent = new Intent(context, SafePwdActivity.class).putExtra("isSet", isSetPwd);
                break;
            case "会员中心":
                intent = new Intent(context, MyVipActivity.class);
                break;
            case "消息中心":
                intent = new Intent(context, MessageActivity.class);
                break;
            case "清除缓存":
                intent = new Intent(context, ClearCache.class);
                break;
            case "注销账号":
                intent = new Intent(context, logOffActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /** 用户信息：头像、昵称、邀请码、余额、分红、宠米和贡献值 */
    private void getUserMsg() {
        // Sends no params of its own; HttpUtils.post adds the stored login token, which is what
        // identifies the user here.
        HttpUtils.post("https://www.app.example/app.php?c=User&a=getUserMsg", new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The view may have been destroyed while the request ran. tvUsername is checked on
                // behalf of all bound views, since unbind clears them together.
                if (tvUsername == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(responseString);
                    // Any non-zero code is an error and its msg is toasted. Only the unknown-user
                    // message resets the fields and views; any other error leaves the last figures
                    // on screen.
                    if (object.optInt("code") != 0) {
                        showToast(object.optString("msg"));
                        if ("用户不存在".equals(object.optString("msg"))) {
                            // Signed out: the page as it opens without a user.
                            authCode = "";
                            isSetPwd = "N";
                            // Cancels any avatar load still in flight, so it cannot replace the
                            // default picture set on the next line.
                            Glide.clear(civHead);
                            civHead.setImageResource(R.mipmap.icon_defult_boy);
                            // Empties every text the success path sets, including the member type
                            // and the star level.
                            for (TextView figure : new TextView[]{tvUsername, txtHuiyuan, txtGrade, txtCode, txtYe, txtTodayMoney, txtLastMay, txtMonthMoney, txtMayMoney, txtJie, txtexpGroupOne, txtexpGroupTwo, txtexpGroupThree, txtexpGroupFour, txtTip}) {
                                figure.setText("");
                            }
                        }
                        return;
                    }
                    // getJSONObject throws when "data" or "user_msg" is missing. Nothing has been
                    // changed yet at that point, so the catch leaves the page exactly as it was.
                    JSONObject msg = object.getJSONObject("data").getJSONObject("user_msg");
                    Gson gson = new Gson();
                    // The whole "data" object, not just user_msg, is stored application-wide as
                    // the UserInfoBean.
                    CaiNiaoApplication.setUserInfoBean(gson.fromJson(object.getString("data"), UserInfoBean.class));
                    // A second parse of user_msg gives typed getters for the dividend and point
                    // figures; plain strings are read straight from the JSON.
                    NewUserMsgBean.DataBean.UserMsgBean bean = gson.fromJson(msg.toString(), NewUserMsgBean.DataBean.UserMsgBean.class);
                    authCode = msg.optString("auth_code");
                    // When the key is absent the value falls back to "N".
                    isSetPwd = msg.optString("is_set_pwd", "N");
                    // Saved for other screens: rate as an int (0 when missing) and the rest as
                    // strings ("" when missing). YxFragment reads agent_id from here for its image
                    // request.
                    SPUtils.saveIntData(context, "rate", msg.optInt("rate"));
                    SPUtils.saveStringData(context, "agent_id", msg.optString("agent_id"));
                    SPUtils.saveStringData(context, "share_url_vip", msg.optString("share_url_vip"));
                    SPUtils.saveStringData(context, "share_url_register", msg.optString("share_url_register"));
                    // The placeholder is the same default picture that the unknown-user path sets.
                    Glide.with(context).load(msg.optString("avatar")).dontAnimate().placeholder(R.mipmap.icon_defult_boy).into(civHead);
                    tvUsername.setText(msg.optString("nickname"));
                    // Only a group_id of "1" shows the ordinary-member text; any other value, a
                    // missing one included, shows the VIP text.
                    txtHuiyuan.setText("1".equals(msg.optString("group_id")) ? "普通会员" : "VIP会员");
                    // For example, a star level of 3 shows as "3星".
                    txtGrade.setText(bean.getStar_level() + "星");
                    txtCode.setText("邀请码：" + authCode);
                    txtYe.setText("¥" + msg.optString("balance"));
                    txtTodayMoney.setText(bean.getDay_dividend());
                    txtLastMay.setText(bean.getWeek_dividend());
                    txtMonthMoney.setText(bean.getMonthly_dividend());
                    txtMayMoney.setText(bean.getMonthly_estimate_dividend());
                    txtJie.setText(bean.getTotal_dividend());
                    txtexpGroupOne.setText(bean.getSys_point());
                    txtexpGroupTwo.setText(bean.getSys_exp());
                    txtexpGroupThree.setText(bean.getTmp_exp());
                    txtexpGroupFour.setText(bean.getLong_dividend());
                    // Only "Y" shows the already-a-partner text; anything else shows the upgrade
                    // prompt, whose screen is QuestionsActivity.
                    txtTip.setText("Y".equals(bean.getIs_associate_partner()) ? "您已是合伙人" : "答题通过即可升级合伙人");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 服务入口 */
    private void getServiceList() {
        // The typed handler parses the reply into Response<ServiceList>. A network or parse
        // failure ends in the empty onFailure, and the grid keeps its entries.
        HttpUtils.post("https://www.app.example/app.php?c=User&a=getServiceList", new RequestParams(), new onOKJsonHttpResponseHandler<ServiceList>(new TypeToken<Response<ServiceList>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Response<ServiceList> datas) {
                if (datas.isSuccess()) {
                    // Clearing before adding replaces the grid wholesale, so entries removed on
                    // the server also disappear here.
                    services.clear();
                    services.addAll(datas.getData().list);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(datas.getMsg());
                }
            }
        });
    }

    /** The "data" of getServiceList. */
    static class ServiceList {
        /**
         * Filled by Gson from the "list" key; these are the grid's entries.
         */
        List<SetBean.Item> list;
    }

    /**
     * Copies the current invitation code as plain text. With no code yet it returns early, and no
     * toast is shown.
     */
    private void copyCode() {
        if (authCode.isEmpty()) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", authCode));
        showToast("复制成功");
    }
}
