/*
 * Binds the search-result screen's views into SearchResultActivity fields and sends right-icon
 * taps to onViewClicked. The constructor resolves each required id under one root, and any missing
 * id or wrong type aborts binding with an exception. unbind reverses every assignment and removes
 * the click listener, and a second call throws.
 */
package com.zalmetor.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.R;
import com.zalmetor.app.utils.MyRecyclerView;
import com.zalmetor.app.widget.AutoClearEditText;

public class SearchResultActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so null marks a cleared binding.
   */
  private SearchResultActivity target;

  /**
   * Saved separately because unbind nulls target.rightIcon before it needs this view to remove the
   * listener.
   */
  private View rightIconView;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // Searches from the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the id is absent or
    // the view cannot be cast to the given class.
    target.bg_head = Utils.findRequiredViewAsType(source, R.id.bg_head, "field 'bg_head'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AutoClearEditText.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tv_left'", TextView.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    // Four sibling TextViews bound in turn, and every one of them must exist in the layout.
    target.tv_zero = Utils.findRequiredViewAsType(source, R.id.tv_zero, "field 'tv_zero'", TextView.class);
    target.tv_one = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tv_one'", TextView.class);
    target.tv_two = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tv_two'", TextView.class);
    target.tv_three = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tv_three'", TextView.class);
    target.rg_type = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rg_type'", RadioGroup.class);
    // Five more required TextViews. Removing any of these ids from the layout makes construction
    // throw.
    target.tv_tb = Utils.findRequiredViewAsType(source, R.id.tv_tb, "field 'tv_tb'", TextView.class);
    target.tv_jd = Utils.findRequiredViewAsType(source, R.id.tv_jd, "field 'tv_jd'", TextView.class);
    target.tv_pdd = Utils.findRequiredViewAsType(source, R.id.tv_pdd, "field 'tv_pdd'", TextView.class);
    target.tv_vip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tv_vip'", TextView.class);
    target.tv_sn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tv_sn'", TextView.class);
    // Kept untyped, so this view is never cast.
    target.diy_empty = Utils.findRequiredView(source, R.id.diy_empty, "field 'diy_empty'");
    // The field name loading_img differs from its id loading_view, so a rename must change both
    // sides.
    target.loading_img = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_img'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", MyRecyclerView.class);
    View view;
    // One lookup feeds both the rightIcon field and the click wiring below.
    view = Utils.findRequiredView(source, R.id.right_icon, "field 'rightIcon' and method 'onViewClicked'");
    target.rightIcon = Utils.castView(view, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    rightIconView = view;
    // Debouncing drops taps that arrive before the posted re-enable runs, so rapid taps call
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    // Guards against a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg_head = null;
    target.tvTitle = null;
    target.tv_left = null;
    target.tv_search = null;
    target.tv_zero = null;
    target.tv_one = null;
    target.tv_two = null;
    target.tv_three = null;
    target.rg_type = null;
    target.tv_tb = null;
    target.tv_jd = null;
    target.tv_pdd = null;
    target.tv_vip = null;
    target.tv_sn = null;
    target.diy_empty = null;
    target.loading_img = null;
    target.recyclerView = null;
    target.rightIcon = null;
    target.refreshLayout = null;

    // Detaching the listener frees the anonymous class's captured reference to target.
    rightIconView.setOnClickListener(null);
    rightIconView = null;
  }
}
