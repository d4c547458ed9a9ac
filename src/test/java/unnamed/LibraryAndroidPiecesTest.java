/*
 * Checks three Android-facing classes through their public results. For TrackGroupState it covers
 * copying of the selection array, equality and the selection queries. For ElevationOverlayHelper
 * it covers the overlay alpha and colour blending. For SwipeGestureListener it covers reporting a
 * fling to a SwipeTarget only in the direction the target asks for, with a duration derived from
 * distance and speed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.gms.internal.ads.SwipeTarget;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryAndroidPiecesTest {
    @Test
    public void trackGroupStateEqualityAndSelection() {
        TrackGroup group = new TrackGroup(new Format.Builder().setId("a").build());
        boolean[] selected = {true};
        TrackGroupState state = new TrackGroupState(group, true, new int[] {4}, selected);
        // Changing the caller's array afterwards leaves the state selected, so the constructor
        // keeps its own copy.
        selected[0] = false;
        assertTrue(state.isAnySelected());
        assertTrue(state.isTrackSelected(0));
        // one track cannot adapt, so the flag makes no difference
        TrackGroupState same = new TrackGroupState(group, false, new int[] {4}, new boolean[] {true});
        assertEquals(state, same);
        assertEquals(state.hashCode(), same.hashCode());
        // Built from the now cleared array, so it differs from state only in selection, and equals
        // must take selection into account.
        TrackGroupState unselected = new TrackGroupState(group, true, new int[] {4}, selected);
        assertNotEquals(state, unselected);
        assertFalse(unselected.isAnySelected());
    }

    @Test
    public void elevationOverlayAlphaAndCompositing() {
        ElevationOverlayHelper helper = new ElevationOverlayHelper(true, 0xFFFFFFFF, 0xFFFF0000, 0xFF000000, 2f);
        // 8 px at density 2 is 4 dp, and (4.5 × ln(4 + 1) + 2) / 100 ≈ 0.0924; zero elevation
        // gives alpha 0.
        assertEquals(0.0924f, helper.calculateAlpha(8f), 1e-4f);
        assertEquals(0f, helper.calculateAlpha(0f), 0f);
        // white at alpha 24 over opaque black, then red at alpha 5; the colour's own alpha is kept
        assertEquals(0x801C1717, helper.overlayIfSurface(0x80000000, 8f));
        // Zero elevation returns the colour unchanged.
        assertEquals(0x80000000, helper.compositeOverlay(0x80000000, 0f));
        // Opaque blue is not the surface colour, so it comes back untouched; 0x80000000 above was
        // overlaid, so the surface match ignores alpha.
        assertEquals(0xFF0000FF, helper.overlayIfSurface(0xFF0000FF, 8f));
    }

    @Test
    public void flingIsReportedOnlyInTheTargetsDirection() {
        int[] direction = {1};
        List<String> swipes = new ArrayList<>();
        SwipeGestureListener listener = new SwipeGestureListener(new SwipeTarget() {
            @Override public int getSwipeDirection() { return direction[0]; }
            @Override public void onSwipe(Object target, int durationMs) { swipes.add(target + ":" + durationMs); }
        }, () -> "ad");
        MotionEvent start = event(0, 0), right = event(300, 0), up = event(0, -300);
        // 300 px at 1500 px/s takes 0.2 s, the 200 ms reported; onFling returns false even when it
        // reports a swipe.
        assertFalse(listener.onFling(start, right, 1500, 0)); // right, 200 ms
        listener.onFling(start, up, 0, -1500); // up: not the target's direction
        direction[0] = 4;
        listener.onFling(start, up, 1500, -1500); // a tie counts as vertical
        listener.onFling(start, right, -1500, 0); // left
        // Of the four flings exactly two reach onSwipe, each carrying the supplier's object "ad".
        assertEquals(List.of("ad:200", "ad:200"), swipes);
    }

    private static MotionEvent event(float x, float y) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0);
    }
}
