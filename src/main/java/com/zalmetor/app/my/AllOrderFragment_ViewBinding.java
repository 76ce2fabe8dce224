/*
 * Copies the order fragment's views out of an inflated layout into the fragment's fields, and
 * clears them again later. The constructor stores the target and fills in a refresh layout, an
 * empty-state view and six list views. unbind then detaches the target and nulls each of those
 * fields. It may be called only once per binding.
 */
package com.zalmetor.app.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.R;

public class AllOrderFragment_ViewBinding implements Unbinder {
  private AllOrderFragment target;

  @UiThread
  public AllOrderFragment_ViewBinding(AllOrderFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the source view or is of the
    // wrong type, so a layout missing any of these ids fails here.
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
    target.lv_order = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'lv_order'", ListView.class);
    target.diy_empty = Utils.findRequiredView(source, R.id.diy_empty, "field 'diy_empty'");
    target.lv_pdd = Utils.findRequiredViewAsType(source, R.id.lv_pdd, "field 'lv_pdd'", ListView.class);
    target.lv_vip = Utils.findRequiredViewAsType(source, R.id.lv_vip, "field 'lv_vip'", ListView.class);
    target.lv_jd = Utils.findRequiredViewAsType(source, R.id.lv_jd, "field 'lv_jd'", ListView.class);
    target.lv_sn = Utils.findRequiredViewAsType(source, R.id.lv_sn, "field 'lv_sn'", ListView.class);
    target.lv_tm = Utils.findRequiredViewAsType(source, R.id.lv_tm, "field 'lv_tm'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before its fields are cleared, so a repeated unbind sees null and
    // throws instead of clearing nothing twice.
    this.target = null;

    target.refresh_layout = null;
    target.lv_order = null;
    target.diy_empty = null;
    target.lv_pdd = null;
    target.lv_vip = null;
    target.lv_jd = null;
    target.lv_sn = null;
    target.lv_tm = null;
  }
}
