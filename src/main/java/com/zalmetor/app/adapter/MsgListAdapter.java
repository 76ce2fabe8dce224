/*
 * Binds message items into a quick-adapter list, choosing one of two row styles from the message
 * type string given at construction. For types "2", "3" and "4", the content goes into an
 * expandable text view. Expanding it calls readMsg, which posts the stored token and the message
 * id, then hides the row's unread marker once the request succeeds. Other types show a title,
 * plain content and an image loaded with Glide. In both styles the unread marker is visible unless
 * the item's is_read value is "Y".
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.R;
import com.zalmetor.app.bean.MsgBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.widget.ExpandTextView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class MsgListAdapter extends BaseQuickAdapter<MsgBean.MsgItem, BaseViewHolder> {



    /**
     * Fixed for the adapter's life, it selects the row style for every item.
     */
    private String type;

    public MsgListAdapter(int layoutResId, @Nullable List<MsgBean.MsgItem> data,String msg_type) {
        super(layoutResId, data);
        this.type = msg_type;

    }

    @Override
    protected void convert(BaseViewHolder helper, final MsgBean.MsgItem item) {
        if ("3".equals(type) || "4".equals(type) || "2".equals(type)) {
            helper.setText(R.id.tv_datetime, item.getCreate_time());
            helper.setText(R.id.tv_title, item.getTitle());
            final ExpandTextView etvContent = helper.getView(R.id.etv_content);
            final View new_view = helper.getView(R.id.view_is_new);
            // Only a change to expanded reports the message as read; collapsing does nothing, and
            // each new expand sends another request.
            etvContent.setListener(new ExpandTextView.ExpandStatusListener() {
                @Override
                public void statusChange(boolean isExpand) {
                    if (isExpand) {
                        String msgid = String.valueOf(item.getId());
                        readMsg(msgid, new_view);
                    }
                }
            });
            etvContent.setContent(item.getContent());
            // is_read must not be null here; any value other than "Y" keeps the marker visible.
            if (item.getIs_read().equals("Y")){
                new_view.setVisibility(View.GONE);
            }else {
                new_view.setVisibility(View.VISIBLE);
            }
        }else {
            helper.setText(R.id.tv_datetime, item.getCreate_time());
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_content, item.getContent());
            ImageView img = helper.getView(R.id.img_image);
            // The app icon is shown as a placeholder while the image loads.
            Glide.with(mContext).load(item.getImg()).placeholder(R.mipmap.app_icon).dontAnimate().into(img);
            final View new_view = helper.getView(R.id.view_is_new);
            final View item_box = helper.getView(R.id.item_box);
            if (item.getIs_read().equals("Y")){
                new_view.setVisibility(View.GONE);
            }else {
                new_view.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Converts dp to pixels rounded to the nearest whole number: 10dp at density 2.75 gives 27.5 +
     * 0.5 = 28.0, which is cast to 28.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Sends the token saved under "token" (an empty string if none is saved) with the message id.
     * read_view is hidden only in onSuccess, so a failed request leaves the marker showing.
     */
    public void readMsg(String id, final View read_view) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", SPUtils.getStringData(mContext, "token", ""));
        requestParams.put("id", id);
        HttpUtils.post("https://www.app-host.example/app.php?c=MessagePush&a=clickMessage", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                read_view.setVisibility(View.GONE);
            }
        });
    }
}
