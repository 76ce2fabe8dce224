/*
 * Wires a HomeFragment to its layout. Seven views are found and stored in the fragment's fields.
 * The head image, the title text and the right text each get a debounced click listener that calls
 * onViewClicked with the tapped view. The three views are also kept here so that unbind can remove
 * those listeners after clearing the fragment's fields. Calling unbind twice throws.
 */
package com.zalmetor.app.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.R;
import com.zalmetor.app.widget.indicator.MagicIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The three click sources, held only so unbind can detach their listeners.
   */
  private View imgHead2View;

  private View tvTitleContent2View;

  private View tvRight2View;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.tabBar2 = Utils.findRequiredViewAsType(source, R.id.tabBar2, "field 'tabBar2'", MagicIndicator.class);
    target.imgMore2 = Utils.findRequiredViewAsType(source, R.id.img_more2, "field 'imgMore2'", CheckBox.class);
    target.bgHead2 = Utils.findRequiredViewAsType(source, R.id.bg_head2, "field 'bgHead2'", LinearLayout.class);
    target.layMore = Utils.findRequiredViewAsType(source, R.id.lay_more, "field 'layMore'", RecyclerView.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    target.homeRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_recyclerView, "field 'homeRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    // img_head2 is both a field and a click source. It is found once as a plain View, cast for the
    // field, and then given its listener.
    view = Utils.findRequiredView(source, R.id.img_head2, "field 'imgHead2' and method 'onViewClicked'");
    target.imgHead2 = Utils.castView(view, R.id.img_head2, "field 'imgHead2'", ImageView.class);
    imgHead2View = view;
    // The debouncing listener passes rapid repeat taps on as a single call. All three sources
    // share onViewClicked, which tells them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title text and the right text are click sources only and are not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_title_content2, "method 'onViewClicked'");
    tvTitleContent2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right2, "method 'onViewClicked'");
    tvRight2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabBar2 = null;
    target.imgMore2 = null;
    target.bgHead2 = null;
    target.layMore = null;
    target.rightIcon = null;
    target.homeRecyclerView = null;
    target.refreshLayout = null;
    target.imgHead2 = null;

    // Removing the listeners stops these views from calling into the fragment after it has been
    // unbound.
    imgHead2View.setOnClickListener(null);
    imgHead2View = null;
    tvTitleContent2View.setOnClickListener(null);
    tvTitleContent2View = null;
    tvRight2View.setOnClickListener(null);
    tvRight2View = null;
  }
}
