/*
 * A RecyclerView that gives up its adapter when removed from the window.
 */
package com.mivorio.dev680484.app701208;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing true to swapAdapter also removes and recycles the current item views.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drop the adapter when detached so it no longer references this view
        swapAdapter(null, true);
    }
}
