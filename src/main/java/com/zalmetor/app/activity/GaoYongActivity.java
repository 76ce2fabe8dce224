/*
 * Shows one image in a window that fills the screen's width and wraps its content's height. The
 * image URL comes from the "img" extra and is loaded with a default placeholder, which also stands
 * in when loading fails. Back presses are ignored, so tapping the image is the only way out, and
 * that tap opens the home screen rather than finishing this activity.
 */
package com.zalmetor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;

public class GaoYongActivity extends Activity {


    @BindView(R.id.img_bg)
    ImageView img_bg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaoyong);
        // Set after setContentView, so the window takes full width and only the height its content
        // needs.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("img")) {
                Glide.with(this)
                        .load(bundle.getString("img"))
                        .dontAnimate()
                        .placeholder(R.mipmap.icon_defult_boy)
                        .error(R.mipmap.icon_defult_boy)
                        .into(img_bg);
            }else {
                Log.d("21312231313","img  is  none ");
            }
        }

    }


    @OnClick({R.id.img_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_bg:
                exit();
                break;
        }
    }

    /**
     * The override neither calls super nor finishes, so the back key does nothing here.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Sends the user to the home screen.
     */
    public void exit() {
        // The intent targets the home launcher; this activity is not finished and stays in its
        // task behind the home screen.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }


}
