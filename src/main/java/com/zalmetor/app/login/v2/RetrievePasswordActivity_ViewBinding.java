/*
 * Connects RetrievePasswordActivity's views for Butter Knife. The constructor finds each required
 * view under `source`, assigns it to the activity's field, and gives the five clickable views a
 * debouncing listener that forwards to ViewOnClicked. unbind undoes all of this once: it nulls the
 * fields, detaches the listeners, and marks itself cleared by setting target to null.
 */
package com.zalmetor.app.login.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmetor.app.R;

public class RetrievePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the already-cleared guard.
   */
  private RetrievePasswordActivity target;

  /**
   * These five view fields keep each view that received a listener, so unbind can detach that
   * listener later.
   */
  private View view2131297441;

  private View view2131296384;

  private View view2131296740;

  private View view2131297772;

  private View view2131297770;

  @UiThread
  public RetrievePasswordActivity_ViewBinding(RetrievePasswordActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set; initUI
    // calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RetrievePasswordActivity_ViewBinding(final RetrievePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout. The message text names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'ViewOnClicked'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    view2131297441 = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to ViewOnClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'ViewOnClicked'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", Button.class);
    view2131296384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClicked(p0);
      }
    });
    // These views take no click handler, so each is only found and cast to its field type.
    target.llCoce = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCoce'", LinearLayout.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.et_psw, "field 'etPsw'", EditText.class);
    target.etPswTwo = Utils.findRequiredViewAsType(source, R.id.et_pswtwo, "field 'etPswTwo'", EditText.class);
    target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cb_agree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'ViewOnClicked'");
    view2131296740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v2_tv_xieyi, "method 'ViewOnClicked'");
    view2131297772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v2_tv_shengming, "method 'ViewOnClicked'");
    view2131297770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ViewOnClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrievePasswordActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.btnAction = null;
    target.llCoce = null;
    target.etYzm = null;
    target.etPhone = null;
    target.etPsw = null;
    target.etPswTwo = null;
    target.cb_agree = null;

    // Removing each listener drops the reference to the activity that the listener captured.
    view2131297441.setOnClickListener(null);
    view2131297441 = null;
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
    view2131296740.setOnClickListener(null);
    view2131296740 = null;
    view2131297772.setOnClickListener(null);
    view2131297772 = null;
    view2131297770.setOnClickListener(null);
    view2131297770 = null;
  }
}
