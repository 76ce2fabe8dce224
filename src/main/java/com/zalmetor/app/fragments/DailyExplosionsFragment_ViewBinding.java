/*
 * Finds the list and refresh-layout views of a DailyExplosionsFragment in its inflated layout and
 * stores them in the fragment's fields. The constructor does the binding and unbind() clears the
 * fields again. Calling unbind() a second time throws.
 */
package com.zalmetor.app.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.R;

public class DailyExplosionsFragment_ViewBinding implements Unbinder {
  private DailyExplosionsFragment target;

  @UiThread
  public DailyExplosionsFragment_ViewBinding(DailyExplosionsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.commuitity_list, "field 'recyclerView'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyExplosionsFragment target = this.target;
    // The target reference doubles as the bound flag, so nulling it makes any later unbind() fail
    // fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh_layout = null;
  }
}
