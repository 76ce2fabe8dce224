/*
 * Ties one submit request to the calling screen. onStart shows the loading dialog and onFinish
 * closes it; the HTTP library calls onFinish after both success and failure. onSuccess parses the
 * reply as JSON, always shows msg, and finishes the activity only when code is 0.
 */
package com.zalmetor.app.activity;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.base.BaseActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply to a screen's submit (UpUserActivity, BuyGoodsActivity, my.PutForwardActivity): the
 * loading dialog shows while it runs, the reply's msg is shown, and code 0 closes the screen.
 */
public class SubmitHandler extends TextHttpResponseHandler {
    /**
     * The screen whose dialog, toast and finish the callbacks drive; it is held for the life of
     * the request.
     */
    private final BaseActivity activity;

    public SubmitHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoadingDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.closeLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.showToast(responseString);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            JSONObject json = new JSONObject(responseString);
            activity.showToast(json.getString("msg"));
            // msg is shown first, so a failing code still tells the user why. A reply without msg
            // throws before code is checked, and the screen stays open.
            if (json.getInt("code") == 0) {
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
