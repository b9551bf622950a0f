/*
 * A GridLayoutManager that chooses its span count from the RecyclerView's width. Counts set from
 * outside are kept in requestedColumns, and computeSpanCount adapts them when the view attaches,
 * or after its first layout if it has no width yet. The view is held weakly and cleared on detach.
 */
package com.mivorio.dev680484.app701208;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int requestedColumns;
    /**
     * Refers to the attached view only while it is attached; empty before attach and after detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef;

    /**
     * One-shot listener that recomputes the span count once the view has been laid out and has a
     * width.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Removing itself first makes it run once; the removal method has this older name
            // below Jelly Bean.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.requestedColumns));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    /**
     * spanCount must be positive because it divides the screen width. It tries spanCount to
     * spanCount + 8 and keeps the count whose item width is closest to screen width / spanCount,
     * stopping once the gap grows: a 1080 px screen, spanCount 2 and a 1600 px view give gaps 260,
     * 7, 140, so 3.
     */
    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return spanCount;
        }
        // A zero width means no layout yet; the requested count is used until the listener
        // recomputes it.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return spanCount;
        }
        Context context = recyclerView.getContext();
        if (DisplayUtils.shouldAdaptColumns(context)) {
            int recyclerViewWidth = recyclerView.getWidth();
            int targetItemWidth = DisplayUtils.getScreenWidth(context) / spanCount;
            int closestSpanCount = spanCount;
            int closestDelta = Integer.MAX_VALUE;
            int previousDelta = Integer.MAX_VALUE;
            for (int i = 0; i < 9; i++) {
                int newSpanCount = spanCount + i;
                int delta = Math.abs((recyclerViewWidth / newSpanCount) - targetItemWidth);
                if (delta < closestDelta) {
                    closestSpanCount = newSpanCount;
                    closestDelta = delta;
                } else if (delta > previousDelta) {
                    return closestSpanCount;
                }
                previousDelta = delta;
            }
            return closestSpanCount;
        }
        return spanCount;
    }

    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerViewRef = new WeakReference<RecyclerView>(view);
        super.setSpanCount(computeSpanCount(this.requestedColumns));
    }

    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        this.recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // A count set from outside is the base for the next recomputation on attach or after
        // layout; the recomputed counts go to super.setSpanCount and leave it alone.
        this.requestedColumns = spanCount;
    }
}
