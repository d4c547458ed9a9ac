/*
 * Item decoration that spaces a grid evenly by splitting the gap between neighbouring columns so
 * their facing sides add up to the spacing. With includeEdge the outer edges and the first row's
 * top also get the full spacing; otherwise only rows after the first get a top gap.
 */
package com.normerio.radio.suomi.utilities;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean includeEdge;
    private final int spacing;
    private final int spanCount;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (this.includeEdge) {
            // With 3 columns and spacing 30, left/right come out as 30/10, 20/20 and 10/30, so
            // each inner gap is 10+20=30.
            outRect.left = spacing - ((column * spacing) / spanCount);
            outRect.right = ((column + 1) * spacing) / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
            return;
        }
        // Same 3 and 30 without edges: 0/20, 10/10 and 20/0, giving inner gaps of 30 and no outer
        // gap.
        outRect.left = (column * spacing) / spanCount;
        outRect.right = spacing - (((column + 1) * spacing) / spanCount);
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
