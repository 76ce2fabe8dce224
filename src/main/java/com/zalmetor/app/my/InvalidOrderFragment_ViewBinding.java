/*
 * Binds the invalid-order fragment's refresh layout, empty-state view and six list views from a
 * layout by id, then clears them on unbind. The constructor writes each view into the target's
 * fields. unbind first detaches the target, so only one unbind per binding succeeds, and then
 * nulls the same fields so the fragment no longer holds them.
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

public class InvalidOrderFragment_ViewBinding implements Unbinder {
  private InvalidOrderFragment target;

  @UiThread
  public InvalidOrderFragment_ViewBinding(InvalidOrderFragment target, View source) {
    this.target = target;

    // Any id missing from the source, or bound to a view of another type, throws an exception
    // naming the field, so binding stops at the first such view.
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
    InvalidOrderFragment target = this.target;
    // A second call finds target already null and throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
