/*
 * Binds views from a MessageActivity layout to the activity's fields and sends clicks on seven of
 * them to its onViewCliecked method, then undoes both. The constructor looks up each view by id
 * under a source view. It casts the view, stores it on the target, and for clickable views
 * installs a DebouncingOnClickListener and keeps the view in a private field. unbind clears the
 * target's fields and detaches those listeners through the kept views. It works once per binding,
 * because a second call finds target null and throws.
 */
package com.zalmetor.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalmetor.app.R;

public class MessageActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. It is set by the constructor and cleared by unbind, so
   * null means the bindings have already been released.
   */
  private MessageActivity target;

  /**
   * One kept reference per click listener, so unbind can still reach each view after the activity
   * fields are cleared. Two of these views also have activity fields (tvLeft, tvRight), and five
   * are bound only for clicks.
   */
  private View view2131297489;

  private View view2131297525;

  private View view2131296698;

  private View view2131297831;

  private View view2131296701;

  private View view2131296446;

  private View view2131296642;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    // Searches the window's decor view, so every required id must already be in the activity's
    // content. The layout has to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView or findRequiredViewAsType call throws when the id is missing under
    // source, and the description string names the field or method. Binding therefore stops at the
    // first missing view.
    target.refresher = Utils.findRequiredViewAsType(source, R.id.refresher, "field 'refresher'", SmartRefreshLayout.class);
    // tvLeft is both a field and a click target. The view is looked up once, cast to TextView for
    // the field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewCliecked'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    view2131297489 = view;
    // The debouncing listener ignores clicks that arrive too soon after an accepted one, so a
    // quick double tap calls onViewCliecked once. The clicked view is passed on so the activity
    // can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCliecked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
    target.tvCount1 = Utils.findRequiredViewAsType(source, R.id.tv_count1, "field 'tvCount1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
    target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.tv_count2, "field 'tvCount2'", TextView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title3, "field 'tvTitle3'", TextView.class);
    target.tvTime3 = Utils.findRequiredViewAsType(source, R.id.tv_time3, "field 'tvTime3'", TextView.class);
    target.tvCount3 = Utils.findRequiredViewAsType(source, R.id.tv_count3, "field 'tvCount3'", TextView.class);
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title4, "field 'tvTitle4'", TextView.class);
    target.tvTime4 = Utils.findRequiredViewAsType(source, R.id.tv_time4, "field 'tvTime4'", TextView.class);
    target.tvCount4 = Utils.findRequiredViewAsType(source, R.id.tv_count4, "field 'tvCount4'", TextView.class);
    target.tvTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_title5, "field 'tvTitle5'", TextView.class);
    target.tvTime5 = Utils.findRequiredViewAsType(source, R.id.tv_time5, "field 'tvTime5'", TextView.class);
    target.tvCount5 = Utils.findRequiredViewAsType(source, R.id.tv_count5, "field 'tvCount5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewCliecked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    view2131297525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCliecked(p0);
      }
    });
    // These five views get only a listener, with no activity field. All seven listeners call the
    // same handler, which tells them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.guangfang, "method 'onViewCliecked'");
    view2131296698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCliecked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xitong, "method 'onViewCliecked'");
    view2131297831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCliecked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.haowu, "method 'onViewCliecked'");
    view2131296701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCliecked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chudan, "method 'onViewCliecked'");
    view2131296446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCliecked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fensi, "method 'onViewCliecked'");
    view2131296642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCliecked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before nulling the field. The fields can still be cleared through
    // the local, while any later unbind sees null and throws.
    MessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresher = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.tvTitle1 = null;
    target.tvTime1 = null;
    target.tvCount1 = null;
    target.tvTitle2 = null;
    target.tvTime2 = null;
    target.tvCount2 = null;
    target.tvTitle3 = null;
    target.tvTime3 = null;
    target.tvCount3 = null;
    target.tvTitle4 = null;
    target.tvTime4 = null;
    target.tvCount4 = null;
    target.tvTitle5 = null;
    target.tvTime5 = null;
    target.tvCount5 = null;
    target.tvRight = null;

    // Listeners are removed through the kept references, because the activity fields were just set
    // to null and five of these views never had one.
    view2131297489.setOnClickListener(null);
    view2131297489 = null;
    view2131297525.setOnClickListener(null);
    view2131297525 = null;
    view2131296698.setOnClickListener(null);
    view2131296698 = null;
    view2131297831.setOnClickListener(null);
    view2131297831 = null;
    view2131296701.setOnClickListener(null);
    view2131296701 = null;
    view2131296446.setOnClickListener(null);
    view2131296446 = null;
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
  }
}
