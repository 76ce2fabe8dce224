/*
 * Binds ImageAlbumDialog's close button and image grid into the dialog's fields, looking them up
 * under a given root view. Close button clicks are routed to onViewClicked, and unbind clears all
 * of these again.
 */
package com.zalmetor.app.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmetor.app.R;

public class ImageAlbumDialog_ViewBinding implements Unbinder {
  private ImageAlbumDialog target;

  private View coloseBtnView;

  @UiThread
  public ImageAlbumDialog_ViewBinding(ImageAlbumDialog target) {
    // Uses the dialog window's decor view as the search root, so the dialog's content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageAlbumDialog_ViewBinding(final ImageAlbumDialog target, View source) {
    this.target = target;

    View view;
    // Throws with this description text if the view is missing; castView checks the view's type
    // the same way.
    view = Utils.findRequiredView(source, R.id.colose_btn, "field 'coloseBtn' and method 'onViewClicked'");
    target.coloseBtn = Utils.castView(view, R.id.colose_btn, "field 'coloseBtn'", TextView.class);
    coloseBtnView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks before calling the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.imageGridview = Utils.findRequiredViewAsType(source, R.id.image_gridview, "field 'imageGridview'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageAlbumDialog target = this.target;
    // A second unbind throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coloseBtn = null;
    target.imageGridview = null;

    coloseBtnView.setOnClickListener(null);
    coloseBtnView = null;
  }
}
