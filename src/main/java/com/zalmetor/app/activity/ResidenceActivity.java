/*
 * Lets the user apply to become a seller by entering a phone number, real name and ID number and
 * attaching front and back ID-card photos, then uploading them in one multipart request. The two
 * photo grids each have their own adapter and backing list, and tapping a grid records which list
 * a picked image belongs to. The image picker only opens once camera and storage permissions are
 * held. The confirm button checks every field in a fixed order before submitApplication sends the
 * first image of each list, shows the server's message, and closes the screen when the response
 * code is 0.
 */
package com.zalmetor.app.activity;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.GridViewAddImgesAdpter;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.widget.ImageSelectDialog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ResidenceActivity extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_id)
    EditText et_id;
    private MaterialDialog materialDialog;
    private Unbinder unbinder;
    @BindView(R.id.grid_view)
    GridView gridView;

    @BindView(R.id.grid_view2)
    GridView gridView2;

    /**
     * Backing list for the front-side grid, shared with addImgesAdpter; each entry is a map with
     * the single key "path", so any change must be followed by notifyDataSetChanged for the grid
     * to redraw.
     */
    private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
    /**
     * Backing list for the back-side grid, built the same way as datas and shared with
     * addImgesAdpter2.
     */
    private List<Map<String, Object>> datas2 = new ArrayList<Map<String, Object>>();
    private GridViewAddImgesAdpter addImgesAdpter;
    private GridViewAddImgesAdpter addImgesAdpter2;
    // 1: front side grid, 2: back side grid
    int type = 0;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_residence);
        unbinder = ButterKnife.bind(this);
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("商家入驻");
        addImgesAdpter = new GridViewAddImgesAdpter(datas, this);
        // Each grid accepts up to two images, but submitApplication only ever uploads the one at
        // index 0.
        addImgesAdpter.setMaxImages(2);
        gridView.setAdapter(addImgesAdpter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type must be set before permision is called, because the picker callback
                // reads this shared field to decide which list gets the image.
                type = 1;
                String[] params = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                // If permissions are missing, this call only asks for them and opens no picker, so
                // the user has to tap the grid again after granting.
                permision(params);

            }
        });
        addImgesAdpter2 = new GridViewAddImgesAdpter(datas2, this);
        addImgesAdpter2.setMaxImages(2);
        gridView2.setAdapter(addImgesAdpter2);
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                type = 2;
                String[] params = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                permision(params);

            }
        });
    }

    /**
     * Opens the image picker when every permission in the array is granted; otherwise it requests
     * them under request code 1 with an explanatory message.
     */
    private void permision(String[] permission) {
        if (EasyPermissions.hasPermissions(this, permission)) {
            ImageSelectDialog imageSelectDialog = new ImageSelectDialog(getComeActivity(), R.style.ActionSheetDialogStyle);
            imageSelectDialog.setOnImageSelectDialogListener(new ImageSelectDialog.onImageSelectDialogListener() {
                @Override
                public void onImageSelectResult(String picturePath) {
                    // A cancelled pick or an empty path adds nothing to either grid.
                    if (picturePath == null || "".equals(picturePath)) {
                        return;
                    }
                    Map<String, Object> urlMap = new HashMap<>();
                    urlMap.put("path", picturePath);
                    // The branch taken depends on which grid was tapped last; while type is still
                    // 0, the picked image reaches neither list.
                    if (type == 1) {
                        datas.add(urlMap);
                        addImgesAdpter.notifyDataSetChanged();
                    }
                    if (type == 2) {
                        datas2.add(urlMap);
                        addImgesAdpter2.notifyDataSetChanged();
                    }


                }
            }).show();
        } else {
            EasyPermissions.requestPermissions(this, "此操作需要获取手机的权限", 1, permission);
        }
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in initUI, so the bound views must not be used after
        // this point.
        unbinder.unbind();
    }


    @OnClick({R.id.tv_left, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.btn_ok:
                // The fields are checked in order and only the first problem is reported; for
                // example, with the phone filled in but the name blank, only the name prompt
                // appears and nothing is sent.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    showToast("请输入联系方式");
                } else if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    showToast("请输入真实姓名");
                } else if (TextUtils.isEmpty(et_id.getText().toString().trim())) {
                    showToast("请输入身份证号码");
                } else if (datas.size() <= 0) {
                    showToast("请输上传身份证正面照片");
                } else if (datas2.size() <= 0) {
                    showToast("请输上传身份证反面照片");
                } else {
                    submitApplication();
                }

                break;

        }
    }

    private void submitApplication() {

        RequestParams params = new RequestParams();
        params.put("mobile", et_phone.getText().toString().trim());
        // The applicant type is always sent as "2", whatever the user enters.
        params.put("is_company", "2");
        params.put("seller_name", et_name.getText().toString().trim());
        params.put("seller_code", et_id.getText().toString().trim());
        // If a chosen photo can no longer be opened, nothing is sent and the user is asked to
        // upload it again.
        try {
            // Each list is known to be non-empty here, because onViewClicked only calls this
            // method after both size checks pass.
            params.put("id_card_front", new File(datas.get(0).get("path").toString()));
            params.put("id_card_backend",new File(datas2.get(0).get("path").toString()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToast("照片已不存在，请重新上传");
            return;
        }
        String url = "https://shop.example/app.php?c=StoreReview&a=check";

        // onStart and onFinish show and then close the loading dialog around the upload.
        HttpUtils.postUpload(url, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsoBject = new JSONObject(responseString);
                    String msg = jsoBject.optString("msg");
                    showToast(msg);
                    // The server's msg is shown whether or not the request succeeded, and the
                    // screen only closes on code 0; if the code is missing, getInt throws, the
                    // exception is caught, and the screen stays open.
                    if (jsoBject.getInt("code") == 0) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
