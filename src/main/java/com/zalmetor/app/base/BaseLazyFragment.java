/*
 * Runs each subclass's first data load only once the fragment is both shown to the user and past
 * onActivityCreated. Whichever of those two events comes last triggers lazyload, because both
 * callbacks go through tryLazyload. The loaded flag keeps that to one call per instance. Holds the
 * host context for toasts and owns one loading dialog, built on first use and dismissed in
 * onDestroy.
 */
package com.zalmetor.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalmetor.app.common.T;
import com.zalmetor.app.widget.LoadingDialog;

/**
 * Base of the app's fragments: lazyload() runs once, when the fragment is first visible with its
 * view made (directly shown, or the current page of a ViewPager). Gives toasts and a loading dialog.
 */
public abstract class BaseLazyFragment extends Fragment {
    protected Context context;
    private LoadingDialog loadingDialog;
    /**
     * Set once onActivityCreated has run. Until then a visible hint alone must not start the load.
     */
    private boolean viewReady;
    /**
     * Never reset in this class, so a view rebuilt on the same instance does not load again.
     */
    private boolean loaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        tryLazyload();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyload();
    }

    private void tryLazyload() {
        if (viewReady && !loaded && getUserVisibleHint()) {
            // Set before calling lazyload, so a visibility change raised during the load cannot
            // start a second one.
            loaded = true;
            lazyload();
        }
    }

    protected abstract void lazyload();

    @Override
    public void onDestroy() {
        // Dismissed before the fragment goes, so the dialog does not stay behind it.
        closeLoadingDialog();
        super.onDestroy();
    }

    public void showToast(String msg) {
        T.showShort(context, msg);
    }

    public void showLoadingDialog() {
        // Built once and reused. Later calls only show it again if it was dismissed.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createDialog(getActivity());
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
