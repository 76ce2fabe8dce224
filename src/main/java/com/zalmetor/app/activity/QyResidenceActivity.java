/*
 * Collects a merchant application: phone, company name and code, real name, ID number, and photos
 * picked into three separate grids. Tapping a grid records which one in type, checks storage and
 * camera permissions, and opens an image picker. The picked image is appended to that grid's list,
 * and its adapter is told to refresh. The confirm button checks fields and photos in a fixed order
 * and stops at the first gap with a toast. submitApplication then uploads the text fields and the
 * first photo of each list, and a reply with code 0 closes the screen.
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

public class QyResidenceActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Kept so onDestroy can release the view bindings.
     */
    private Unbinder unbinder;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_qy_name)
    EditText et_qy_name;
    @BindView(R.id.et_qy_code)
    EditText et_qy_code;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_id)
    EditText et_id;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.grid_view2)
    GridView gridView2;
    @BindView(R.id.grid_view3)
    GridView gridView3;
    private MaterialDialog materialDialog;

    /**
     * Paired with gridView; its first entry is sent as id_card_front. Each entry is a map holding
     * the file under "path".
     */
    private GridViewAddImgesAdpter addImgesAdpter; //照片多选
    private List<Map<String,Object>> datas = new ArrayList<>();

    /**
     * Paired with gridView2; its first entry is sent as id_card_backend.
     */
    private GridViewAddImgesAdpter addImgesAdpter2; //照片多选
    private List<Map<String,Object>> datas2 = new ArrayList<>();

    /**
     * Paired with gridView3; its first entry is sent as business_license.
     */
    private GridViewAddImgesAdpter addImgesAdpter3; //照片多选
    private List<Map<String,Object>> datas3 = new ArrayList<>();
    @Override
    protected void initUI() {
        setContentView(R.layout.activity_qyresidence);
        unbinder = ButterKnife.bind(this);
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("商家入驻");

        addImgesAdpter = new GridViewAddImgesAdpter(datas,this);
        // A limit of 2 is passed to each adapter, but only the first image of each list is
        // uploaded.
        addImgesAdpter.setMaxImages(2);
        gridView.setAdapter(addImgesAdpter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before the picker opens so its callback knows which list gets the image.
                type = 1;
                permision(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA});

            }
        });

        addImgesAdpter2 = new GridViewAddImgesAdpter(datas2,this);
        addImgesAdpter2.setMaxImages(2);
        gridView2.setAdapter(addImgesAdpter2);
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                type = 2;
                permision(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA});

            }
        });

        addImgesAdpter3 = new GridViewAddImgesAdpter(datas3,this);
        addImgesAdpter3.setMaxImages(2);
        gridView3.setAdapter(addImgesAdpter3);
        gridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                type = 3;
                permision(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA});


            }
        });



    }

   /**
    * Which grid was tapped last: 1, 2 or 3 choose datas, datas2 or datas3, and 0 until any grid is
    * tapped.
    */
   int type =0;
    /**
     * Opens the picker only when all the given permissions are already granted; otherwise it
     * requests them with code 1 and shows no picker on that tap.
     */
    private void permision(String[] permission) {
        if (EasyPermissions.hasPermissions(QyResidenceActivity.this,permission)){
            ImageSelectDialog imageSelectDialog = new ImageSelectDialog(getComeActivity(),R.style.ActionSheetDialogStyle);
            imageSelectDialog.setOnImageSelectDialogListener(new ImageSelectDialog.onImageSelectDialogListener() {
                @Override
                public void onImageSelectResult(String picturePath) {
                    // A null or empty path is ignored, so no empty entry reaches any list.
                    if (picturePath!=null&&!"".equals(picturePath)){
                        Map<String,Object> map  = new HashMap<>();
                        map.put("path",picturePath);
                        if (type==1){
                            datas.add(map);
                            addImgesAdpter.notifyDataSetChanged();
                        }
                        if (type==2){
                            datas2.add(map);
                            addImgesAdpter2.notifyDataSetChanged();
                        }
                        if (type==3){
                            datas3.add(map);
                            addImgesAdpter3.notifyDataSetChanged();

                        }



                    }
                }
            });
            imageSelectDialog.show();

        }else {
            EasyPermissions.requestPermissions(QyResidenceActivity.this, "此操作需要获取手机的权限",1, permission);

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
        // The super call runs before the bindings are released.
        super.onDestroy();
        unbinder.unbind();
    }
    @OnClick({R.id.tv_left, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                this.finish();

                break;
            case R.id.btn_ok:
                // Checks run in this order: phone, company name, company code, license photo, real
                // name, ID number, ID front, ID back; the first failure toasts and returns.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())){
                    showToast("请输入联系方式");
                    return;
                }
                if (TextUtils.isEmpty(et_qy_name.getText().toString().trim())){
                    showToast("请输入企业名称");
                    return;
                }

                if (TextUtils.isEmpty(et_qy_code.getText().toString().trim())){
                    showToast("请输入企业代码");
                    return;
                }
                if (datas3.size()<=0){
                    showToast("请输上传营业执照照片");
                    return;
                }

                if (TextUtils.isEmpty(et_name.getText().toString().trim())){
                    showToast("请输入真实姓名");
                    return;
                }

                if (TextUtils.isEmpty(et_id.getText().toString().trim())){
                    showToast("请输入身份证号码");
                    return;
                }

                if (datas.size()<=0){
                    showToast("请输上传身份证正面照片");
                    return;
                }
                 if (datas2.size()<=0){
                     showToast("请输上传身份证反面照片");
                     return;
                 }
                // Reached only when every field is filled and each photo list has at least one
                // entry.
                submitApplication();
                break;
        }
    }



    private void submitApplication() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile",et_phone.getText().toString().trim());
        // Always sent as "1" from this screen.
        requestParams.put("is_company","1");
        requestParams.put("seller_name",et_name.getText().toString().trim());
        requestParams.put("seller_code",et_id.getText().toString().trim());
        requestParams.put("company_name",et_qy_name.getText().toString().trim());
        requestParams.put("business_license_code",et_qy_code.getText().toString().trim());
        // RequestParams.put with a File throws FileNotFoundException if the picked file no longer
        // exists; the user is told and no request is sent.
        try {
            // Only index 0 of each list is sent, which the earlier size checks guarantee exists.
            requestParams.put("id_card_front",new File(datas.get(0).get("path").toString()));
            requestParams.put("id_card_backend",new File(datas2.get(0).get("path").toString()));
            requestParams.put("business_license",new File(datas3.get(0).get("path").toString()));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToast("照片已不存在，请重新上传");
            return;
        }

        HttpUtils.postUpload("https://www.shop.example/app.php?c=StoreReview&a=check", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog covers the whole request; onFinish closes it after both
                // success and failure.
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
                    JSONObject jsonObject = new JSONObject(responseString);
                    // The server message is toasted whatever the code; optString gives an empty
                    // string when "msg" is absent.
                    String msg = jsonObject.optString("msg");
                    showToast(msg);
                    // getInt throws if "code" is missing; the catch below only logs it, and the
                    // screen stays open.
                    int code = jsonObject.getInt("code");
                    if (code==0){
                        QyResidenceActivity.this.finish();
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
