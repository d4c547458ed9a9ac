/*
 * Extends the Material app bar scrolling behavior so a fling that reaches the fully expanded or
 * fully collapsed position is stopped rather than left running. Both nested-scroll callbacks first
 * let the base behavior move the bar, then pass the vertical delta to resetScrollFocus, which
 * compares the new offset with those limits.
 */
package com.normerio.radio.suomi.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.jvm.internal.Intrinsics;

public final class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    public AppBarLayoutBehavior() {
    }

    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Stops a non-touch (fling) nested scroll once the app bar is fully expanded or collapsed
    private final void resetScrollFocus(int dyUnconsumed, AppBarLayout appBarLayout, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // Offset is 0 when fully expanded and minus the total scroll range when fully
            // collapsed; with a range of 200 the collapsed offset is -200, so a further positive
            // delta of 15 stops the fling.
            int offset = getTopAndBottomOffset();
            if ((dyUnconsumed < 0 && offset == 0) || (dyUnconsumed > 0 && offset == (-appBarLayout.getTotalScrollRange()))) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(target, "target");
        // The base call runs first so the offset checked next already reflects this scroll step.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        resetScrollFocus(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        Intrinsics.checkNotNullParameter(coordinatorLayout, "coordinatorLayout");
        Intrinsics.checkNotNullParameter(child, "child");
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(consumed, "consumed");
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Pre-scroll passes the full requested dy, not an unconsumed remainder.
        resetScrollFocus(dy, child, target, type);
    }
}
