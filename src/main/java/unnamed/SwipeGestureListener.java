/*
 * Turns fling gestures into swipe reports for a target that declares one wanted direction. onFling
 * picks the axis with the larger velocity magnitude, maps the sign of that velocity to a direction
 * code and estimates the fling's duration. onSwipe is called, with the source's target and that
 * duration, only when the code equals the target's direction. The other gesture callbacks do
 * nothing and return false, so the detector treats those events as not consumed.
 */
package unnamed;

import com.google.android.gms.internal.ads.*;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Detects fling gestures and reports their direction and duration.
 */
public final class SwipeGestureListener implements GestureDetector.OnGestureListener {
    private final GestureSource source;
    private final SwipeTarget player;

    SwipeGestureListener(SwipeTarget player, GestureSource source) {
        this.player = player;
        this.source = source;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    // Fling directions as compared with the swipe target's direction
    private static final int NONE = -1;
    private static final int LEFT = 2;
    private static final int RIGHT = 1;
    private static final int UP = 4;
    private static final int DOWN = 8;

    @Override
    public final synchronized boolean onFling(MotionEvent initialRaw, MotionEvent finalRaw, float xVelocity, float yVelocity) {
        if (player != null) {
            // A tie in magnitude, including both velocities being zero, counts as vertical.
            boolean isXHorizontal = Math.abs(xVelocity) > Math.abs(yVelocity);
            // If the dominant velocity is exactly zero, the direction stays NONE and the duration
            // stays 0.
            int flingDirection = NONE;
            int flingDuration = 0;
            if (isXHorizontal) {
                if (xVelocity > 0) {
                    flingDirection = RIGHT;
                    // Duration is distance over velocity in milliseconds; for example, a 300-pixel
                    // move at 1500 px/s gives 0.2 s, so 200. Dividing by the signed velocity keeps
                    // the result positive when distance and velocity share a sign.
                    flingDuration = (int) (((finalRaw.getX() - initialRaw.getX()) / xVelocity) * 1000);
                } else if (xVelocity < 0) {
                    flingDirection = LEFT;
                    flingDuration = (int) (((finalRaw.getX() - initialRaw.getX()) / xVelocity) * 1000);
                }
            } else {
                if (yVelocity > 0) {
                    flingDirection = DOWN;
                    flingDuration = (int) (((finalRaw.getY() - initialRaw.getY()) / yVelocity) * 1000);
                } else if (yVelocity < 0) {
                    flingDirection = UP;
                    flingDuration = (int) (((finalRaw.getY() - initialRaw.getY()) / yVelocity) * 1000);
                }
            }

            // NONE is -1, so a zero-velocity fling calls onSwipe only when the target's direction
            // is also -1.
            if (flingDirection == player.getSwipeDirection()) {
                player.onSwipe(source.getTarget(), flingDuration);
            }
        }
        // False is returned even after a swipe, so the fling is not marked as consumed.
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent initial, MotionEvent delta, float screenMoveX, float screenMoveY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent initialRaw) {
    }

    @Override
    public final synchronized boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
