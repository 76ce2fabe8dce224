/*
 * Binds a feed of promoted goods as share cards. Each card shows the item's name, picture, coupon,
 * price, a relative post time, an estimated top reward and up to four thumbnails, and wires taps
 * for details, copying text, copying a promo code, saving pictures and sharing. Actions that need
 * login read the saved token and call MainActivity.gotoLogin when it is empty. Click handlers
 * store the clicked item in the items field, which getTkl, share and the response handlers read
 * later. Sharing runs isbindReld, then getGoodsMsgRequest, then getTkl, which stores the code in
 * spTkl and calls share to open ShareUtilsActivity; the copy buttons call getTkl directly.
 */
package com.zalmetor.app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.MainActivity;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.BindTaoBao;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.activity.ShareUtilsActivity;
import com.zalmetor.app.activity.TaskBigImgActivity;
import com.zalmetor.app.bean.BkBean;
import com.zalmetor.app.bean.PromotionDetailsBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.BitmapUtils;
import com.zalmetor.app.utils.ImgUtils;
import com.zalmetor.app.utils.RelativeDateFormat;
import com.zalmetor.app.utils.StringUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BkAdapter extends CommonAdapter<BkBean.BKItem> {

    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Parses create_time. A string that does not match this pattern makes convert show create_time
     * as received instead of a relative time.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Item that getTkl, share and the response handlers read. Each click handler assigns it before
     * calling them.
     */
    public BkBean.BKItem items = null;
    /**
     * Holds the details from the latest successful getGoodsMsgRequest response.
     */
    PromotionDetailsBean data   = null;
    /**
     * getGoodsMsgRequest appends each detail response's image URLs here.
     */
    List<String> images = new ArrayList<String>();
    /**
     * Holds the promo code from the latest successful getTkl call. share builds its text from it,
     * so it is meaningful only after getTkl has set it.
     */
    String spTkl = "";
    /**
     * Set to the item's goods_id after a full copy in getTkl.
     */
    String goodId = "";

    public BkAdapter(Context context, int layoutId, List<BkBean.BKItem> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, final BkBean.BKItem item, int position) {

        final TextView title = viewHolder.getView(R.id.txt_content);
        title.setText(item.goods_name);
        // Both image views first get the app icon. good_img is then requested again with the
        // item's image, and Glide replaces the earlier request on the same view, so the icon stays
        // only in img_head.
        Glide.with(mContext).load(R.mipmap.app_icon).dontAnimate().into((ImageView) viewHolder.getView(R.id.img_head));
        Glide.with(mContext).load(R.mipmap.app_icon).dontAnimate().into((ImageView) viewHolder.getView(R.id.good_img));
        Glide.with(mContext).load(item.sola_image).dontAnimate().placeholder(R.mipmap.icon_defult_boy).into((ImageView) viewHolder.getView(R.id.good_img));
        viewHolder.setText(R.id.good_txt, item.title);

        // 判断是否有优惠券
        if (!"".equals(item.couponmoney)) {
            viewHolder.getView(R.id.good_item).setVisibility(View.VISIBLE);
        }

        // Strips .00 so a couponmoney of 5.00 shows as ¥5, while 5.50 stays ¥5.50.
        viewHolder.setText(R.id.tx3, "¥"+item.couponmoney.replace(".00",""));
        viewHolder.setText(R.id.good_price, "¥"+item.itemendprice);
        viewHolder.setText(R.id.tx4, "已分享" + item.volume);

        viewHolder.setText(R.id.txt_nickname, "示例商城");
        try {
            viewHolder.setText(R.id.txt_time, RelativeDateFormat.format(format.parse(item.create_time)));
        } catch (ParseException e) {
            e.printStackTrace();
            viewHolder.setText(R.id.txt_time, item.create_time);
        }
        viewHolder.setText(R.id.txt_share_num, item.volume);
        try {
            // The reward is (zk_final_price − coupon_amount) × rate/100 × commission_rate/100,
            // where rate comes from preferences and defaults to 50. A price of 100, coupon 20,
            // rate 50 and commission 10 give 80 × 0.5 × 0.1 = 4, which formats as 4.00 and shows
            // as ¥4. Double.valueOf throws NumberFormatException on a non-numeric commission_rate,
            // which selects the fallback below.
            viewHolder.setText(R.id.txt_high_yj, "最高奖:¥" + String.format("%.2f", (StringUtils.doStringToDouble(item.zk_final_price)-StringUtils.doStringToDouble(item.coupon_amount)) * (SPUtils.getIntData(mContext, "rate", 50)/100.0f) * Double.valueOf(item.commission_rate) / 100.0).replace(".00",""));
        }catch (NumberFormatException e) {

            // Fallback without the coupon deduction; an unparsable commission_rate counts as 0
            // here, so the reward shows as ¥0.
            viewHolder.setText(R.id.txt_high_yj, "最高奖:¥" + String.format("%.2f", (StringUtils.doStringToDouble(item.zk_final_price)) * (SPUtils.getIntData(mContext, "rate", 50)/100.0f) * StringUtils.doStringToDouble(item.commission_rate) / 100.0).replace(".00",""));
        }
        viewHolder.getView(R.id.txt_coupon_amount).setVisibility(View.GONE);
        viewHolder.setText(R.id.txt_desc, item.description);

        GridView gridView = viewHolder.getView(R.id.item_grid);
        // Declared final so the grid click listener can pass every picture to the viewer, not only
        // the four shown.
        final List<String> list = new ArrayList<>();

        //社区
        viewHolder.getView(R.id.ll_shequ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //复制口令
        viewHolder.getView(R.id.txt_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty saved token means no login, so control goes to MainActivity.gotoLogin.
                // This cast requires mContext to be a MainActivity.
                String token = SPUtils.getStringData(BkAdapter.this.mContext, "token", "");
                if (TextUtils.isEmpty(token)) {
                    ((MainActivity)BkAdapter.this.mContext).gotoLogin();
                } else {
                    BkAdapter.this.items = item;
                    // With false, false, getTkl copies the code instead of sharing and also
                    // records goodId.
                    getTkl(false, false);
                }

            }
        });




        // When small_images is missing, the card falls back to the single pict_url.
        if (item.small_images != null) {
            list.addAll(item.small_images);
        }else {
           list.add(item.pict_url);
        }

        // The grid takes two-thirds of the screen width, for example 720 px on a 1080 px screen.
        gridView.setLayoutParams(new LinearLayout.LayoutParams(BitmapUtils.getScreenWith(mContext) * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the first four pictures are shown, but the viewer below receives the whole list.
        // Because the grid shows a prefix of that list, a tapped position points to the same
        // picture in both.
        GridVIewAdapter adapter = new GridVIewAdapter(mContext, R.layout.shequ_item_grid, list.size() > 4 ? list.subList(0, 4) : list,0);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
                ArrayList<String> recordPaths = new ArrayList<String>();
                for (int i = 0; i < list.size(); i++) {
                    recordPaths.add(list.get(i));
                }
                Intent imgIntent = new Intent(mContext,TaskBigImgActivity.class);
                imgIntent.putStringArrayListExtra("paths",recordPaths);
                imgIntent.putExtra("title", "图片");
                imgIntent.putExtra("position", position);
                mContext.startActivity(imgIntent);
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row tap opens the details screen keyed by num_iid and needs no login.
                Bundle bundle = new Bundle();
                bundle.putString("num_iid", item.goods_id);
                Intent intent = new Intent(mContext, PromotionDetailsActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });

        viewHolder.getView(R.id.txt_share_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("sharenum", item.toString());

                String token = SPUtils.getStringData(BkAdapter.this.mContext, "token", "");
                if (TextUtils.isEmpty(token)) {
                    ((MainActivity)BkAdapter.this.mContext).gotoLogin();
                } else {
                    BkAdapter.this.items = item;
                    // Sharing starts with the binding check, and the rest of the chain runs from
                    // its response.
                    BkAdapter.this.isbindReld(item.goods_id);
                }

            }
        });

        viewHolder.getView(R.id.tool_box).setVisibility(View.VISIBLE);

        viewHolder.getView(R.id.lv_wa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String token = SPUtils.getStringData(BkAdapter.this.mContext, "token", "");
                if (TextUtils.isEmpty(token)) {
                    ((MainActivity)BkAdapter.this.mContext).gotoLogin();
                } else {

                    BkAdapter.this.items = item;
                    ClipboardManager cm = (ClipboardManager) BkAdapter.this.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the goods name as plain text, with no network call.
                    ClipData mClipData = ClipData.newPlainText("Label", BkAdapter.this.items.goods_name);
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showShortToast(BkAdapter.this.mContext, "文案已复制");
                }

            }
        });

        viewHolder.getView(R.id.lv_kl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SPUtils.getStringData(BkAdapter.this.mContext, "token", "");
                if (TextUtils.isEmpty(token)) {
                    ((MainActivity)BkAdapter.this.mContext).gotoLogin();
                } else {

                    BkAdapter.this.items = item;
                    // With false, true, getTkl copies only the code.
                    getTkl(false, true);
                }
            }
        });

        viewHolder.getView(R.id.lv_sc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs no login. The local images list below shadows the field of the same name.
                BkAdapter.this.items = item;
                ArrayList<String> images = new ArrayList<String>();
                if (BkAdapter.this.items.small_images != null) {
                    images.addAll(BkAdapter.this.items.small_images);
                }else {
                    images.add(BkAdapter.this.items.pict_url);
                }

                List<Bitmap> list = new ArrayList<>();
                for (int i=0; i<images.size(); i++) {

                    // Each picture loads asynchronously and is saved to the gallery in
                    // onResourceReady, in whatever order the loads finish.
                    Glide.with(BkAdapter.this.mContext).load(images.get(i)).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            list.add(bitmap);
                            ImgUtils.saveImageToGallery(BkAdapter.this.mContext, bitmap);
                        }
                    });
                }

                // The toast appears as soon as the loads are queued, before any picture has been
                // saved.
                ToastUtils.showShortToast(BkAdapter.this.mContext, "素材已保存至相册");

            }
        });


        viewHolder.getView(R.id.txt_content).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so the text view does no further
                // long-press handling.
                return true;
            }
        });

    }

    //判断绑定关系
    private void isbindReld(final String id) {

        // Sends empty params, and the response's data.is_binding decides the next step.
        RequestParams params = new RequestParams();
        String url = "https://www.shop.example/app.php?c=User&a=whetherBindingTbRid";
        HttpUtils.postUpload(url, params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String is_binding = data.optString("is_binding");
                    // Y continues to the details request in share mode. Any other value, including
                    // a missing field, opens the binding screen. A missing data object throws
                    // JSONException, which is only printed.
                    if ("Y".equals(is_binding)) {

                        getGoodsMsgRequest(true, id);

                    }else {

                        Intent intent = new Intent(mContext, BindTaoBao.class);

                        mContext.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed request does nothing, so the tap gives no feedback.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    private void share() {
        // Without a stored item, nothing is shared.
        if (items != null) {
            Bundle bundle = new Bundle();
            if (items != null) {
                ArrayList<String> images = new ArrayList<String>();
                if (items.small_images != null) {
                    images.addAll(items.small_images);
                }else {
                    images.add(items.pict_url);
                }

                // The picture URLs come from the current item, not from the images field filled by
                // getGoodsMsgRequest.
                bundle.putStringArrayList("urls", images);
            }
            Intent intent = new Intent(mContext, ShareUtilsActivity.class);
            // The bundle is passed under the extra key bitmap and holds the URLs under urls.
            intent.putExtra("bitmap", bundle);
            // The code is inserted with its ¥ characters removed, so ¥abc¥ becomes abc.
            intent.putExtra("content", items.goods_name + "\n-----------------------\n复制这条信息(" + spTkl.replace("¥", "") + ")\n打开【手机Tao宝】即可查看");

            mContext.startActivity(intent);
        }
    }




    /**
     * Loads the goods details for goods_id, adds their pictures to images, then asks getTkl for
     * the code. The code request reads items.goods_id rather than this argument, so both refer to
     * the same goods only while items still holds the clicked item.
     */
    private void getGoodsMsgRequest(final Boolean isShare, String goods_id) {

        RequestParams params = new RequestParams();
        String url = "https://www.shop.example/app.php?c=Tbk&a=getGoodsMsg";
        params.put("num_iid", goods_id);
        HttpUtils.post(url, params, new onOKJsonHttpResponseHandler<PromotionDetailsBean>(new TypeToken<Response<PromotionDetailsBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("taokeyunfail7", String.valueOf(responseString));
                ToastUtils.showShortToast(BkAdapter.this.mContext, responseString);

            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Response<PromotionDetailsBean> datas) {

                if (datas.isSuccess()) {

                    data = datas.getData();

                    // A successful response with null data ends the chain here without any
                    // message.
                    if (data != null) {

                        PromotionDetailsBean.SmallImagesBean small_images = data.getSmall_images();
                        if (small_images != null) {

                            Object small_images1 = small_images.getSmall_images();
                            if (small_images1 != null) {

                                // small_images may arrive as a list or as a single string. Both
                                // are accepted, and any other type adds nothing.
                                if (small_images1 instanceof List) {
                                    images.addAll((List<String>) small_images1);
                                }else if (small_images1 instanceof String) {

                                    images.add((String)small_images1);
                                }
                            }

                        }else {

                            // When the small_images wrapper is missing, the single pict_url is
                            // used instead.
                            images.add(data.getPict_url());
                        }

                        getTkl(isShare, false);

                    }

                } else {

                    Log.d("taokeyunfail8", datas.getMsg());

                    ToastUtils.showShortToast(BkAdapter.this.mContext, datas.getMsg());
                }
            }
        });

    }

    private void getTkl(final Boolean isShare, final Boolean onlyTky) {

        RequestParams params = new RequestParams();
        String url = "https://www.shop.example/app.php?c=Tbk&a=getTkl";
        // items must be set before this call, because the code is requested for its goods_id.
        params.put("num_iid", items.goods_id);
        HttpUtils.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.d("taokeyunfail9", String.valueOf(responseString));
                ToastUtils.showShortToast(BkAdapter.this.mContext, responseString);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // optInt returns 0 for a missing code, so a body without one counts as
                    // success. getJSONObject then throws on a missing data object, and that
                    // exception is only printed.
                    if (code == 0) {

                        JSONObject datas = jsonObject.getJSONObject("data");
                        // Stored in the field so that share, called next, can build its text from
                        // it.
                        spTkl = datas.getString("new_tbk_pwd");
                        if (isShare) {
                            share();
                        }else {

                            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

                            // With onlyTky set, just the code is copied. Otherwise the code is
                            // copied as well and goodId is also recorded.
                            if (onlyTky) {
                                ClipData mClipData = ClipData.newPlainText("Label", spTkl);
                                cm.setPrimaryClip(mClipData);
                                ToastUtils.showShortToast(BkAdapter.this.mContext, "淘口令已复制");
                            }

                            else{
                                ClipData mClipData = ClipData.newPlainText("Label", spTkl);
                                Log.d("taokeyunfail9", items.description);
                                cm.setPrimaryClip(mClipData);
                                ToastUtils.showShortToast(BkAdapter.this.mContext, "复制成功");

                                goodId = items.goods_id;
                            }

                        }
                    } else {

                        // Any non-zero code shows this one fixed message, whatever msg says.
                        ToastUtils.showShortToast(BkAdapter.this.mContext, "非淘宝客商品");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
