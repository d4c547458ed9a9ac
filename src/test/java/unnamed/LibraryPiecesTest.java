/*
 * Plain JUnit checks, with no Robolectric runner, of small helpers: TreeNode's lookup by type,
 * DurationConversions' packed duration values, ContentLengthTracker's largest content length and
 * ListBuffer's copy-and-drain behaviour.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.internal.ads.LeafBox;
import com.google.android.gms.internal.ads.ec7;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.time.DurationUnit;

import org.junit.Test;

public class LibraryPiecesTest {
    @Test
    public void treeNodeFindsFirstChildOfType() {
        TreeNode root = new TreeNode(1, 0), first = new TreeNode(2, 0);
        LeafBox leaf = new LeafBox(3);
        root.addContainer(first);
        root.addContainer(new TreeNode(2, 0));
        root.addLeaf(leaf);
        root.addLeaf(new LeafBox(3));
        // Lookups return the first child added with that type, and containers and leaves are
        // searched apart, so a leaf of type 3 does not answer findContainer(3).
        assertSame(first, root.findContainer(2));
        assertSame(leaf, root.findLeaf(3));
        assertNull(root.findContainer(3));
        assertNull(root.findLeaf(2));
    }

    @Test
    public void durationsMarkTheUnitInTheLowBitAndClamp() {
        // A millisecond value is shifted left with its low bit set, so 5 << 1 | 1 = 11. Nanosecond
        // values keep the low bit clear: 5 ms is 5,000,000 ns, stored as 10,000,000, and 3 s is
        // stored as 6,000,000,000.
        assertEquals(11, DurationConversions.createMillisDuration(5));
        assertEquals(10_000_000, DurationConversions.intToDuration(5, DurationUnit.MILLISECONDS));
        assertEquals(6_000_000_000L, DurationConversions.longToDuration(3, DurationUnit.SECONDS));
        // past the nanosecond range: milliseconds, clamped
        assertEquals(2 * 8_640_000_000_000L + 1, DurationConversions.longToDuration(100_000, DurationUnit.DAYS));
        // 100,000 days is 8,640,000,000,000 ms, stored doubled plus the millisecond bit;
        // Long.MAX_VALUE days is past even the millisecond range and clamps to Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, DurationConversions.longToDuration(Long.MAX_VALUE, DurationUnit.DAYS));
    }

    @Test
    public void contentLengthIsTheLargestSeen() {
        ContentLengthTracker tracker = new ContentLengthTracker();
        tracker.addResponse(new ec7(Map.of("Content-Length", List.of("120"))));
        tracker.addResponse(new ec7(Map.of("content-length", List.of("4096"), "X-Size", List.of("9999"))));
        tracker.addResponse(new ec7(Map.of("CONTENT-LENGTH", List.of("n/a"))));
        // Header names match in any case, while other headers and a value that is not a number are
        // ignored, so 4096 is the larger of 120 and 4096.
        assertEquals(4096, tracker.getContentLength());
        tracker.addResponse(new ec7(Map.of("Content-Length", List.of("100"))));
        // A smaller length seen later does not lower the result.
        assertEquals(4096, tracker.getContentLength());
    }

    @Test
    public void listBufferHandsOutACopyOnce() {
        ListBuffer buffer = new ListBuffer();
        List<String> items = new ArrayList<>(List.of("a"));
        buffer.replaceAll(items);
        items.add("b");
        // The "b" added after replaceAll is not seen, so the buffer holds a copy; drain also
        // empties it, so the second call returns nothing.
        assertEquals(List.of("a"), buffer.drain());
        assertTrue(buffer.drain().isEmpty());
    }
}
