/*
 * Looks up the article list and refresh layout of a HelpProvinceFrament and stores them in its
 * fields until unbind() nulls them. The cleared target marks the binding as released, so calling
 * unbind() again throws IllegalStateException.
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

public class HelpProvinceFrament_ViewBinding implements Unbinder {
  private HelpProvinceFrament target;

  @UiThread
  public HelpProvinceFrament_ViewBinding(HelpProvinceFrament target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.commuitity_list, "field 'recyclerView'", RecyclerView.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpProvinceFrament target = this.target;
    // Reading the target into a local and nulling the field first lets this method clear the views
    // and makes any repeat call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refresh_layout = null;
  }
}
