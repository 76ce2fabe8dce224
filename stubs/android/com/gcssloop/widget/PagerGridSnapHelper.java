// Stands in for gcssloop's pager-layoutmanager (com.gcssloop.widget) PagerGridSnapHelper: makes a
// RecyclerView laid out by a PagerGridLayoutManager come to rest on a whole page: the nearest one
// when a drag ends, the next or previous one after a fling that way.
package com.gcssloop.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int distance = manager.distanceToPage(manager.pageOf(manager.getPosition(targetView)));
        return manager.canScrollHorizontally() ? new int[]{distance, 0} : new int[]{0, distance};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int page = manager.nearestPage();
        View best = null;
        int bestGap = Integer.MAX_VALUE;
        for (int i = 0; i < manager.getChildCount(); i++) {
            View child = manager.getChildAt(i);
            int gap = Math.abs(manager.pageOf(manager.getPosition(child)) - page);
            if (gap < bestGap) {
                best = child;
                bestGap = gap;
            }
        }
        return best;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        if (manager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        int page = manager.pageAtStart() + (velocity > 0 ? 1 : 0);
        page = Math.max(0, Math.min(page, manager.pages() - 1));
        return page * manager.itemsPerPage();
    }
}
