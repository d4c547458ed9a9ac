package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

/**
 * Defines the state of a {@link TrackGroup} and of each of its tracks.
 */
public final class TrackGroupState {

    private final TrackGroup trackGroup;

    /** The length of the group. */
    public final int length;

    private final boolean adaptive;
    private final int[] trackSupport;
    private final boolean[] trackSelected;

    static {
        Integer.toString(0, 36);
        Integer.toString(1, 36);
        Integer.toString(3, 36);
        Integer.toString(4, 36);
    }

    /**
     * @param trackGroup The {@link TrackGroup}.
     * @param adaptive Whether a selection containing multiple tracks can be made.
     * @param trackSupport The support value for each track in the group. The array is copied.
     * @param trackSelected Whether each track is selected. The array is copied.
     */
    public TrackGroupState(
            TrackGroup trackGroup, boolean adaptive, int[] trackSupport, boolean[] trackSelected) {
        // trackGroup must be non-null. The length always comes from the group, never from the
        // arrays.
        length = trackGroup.length;
        // Both arrays must hold one entry per track.
        Assertions.checkArgument(length == trackSupport.length && length == trackSelected.length);
        this.trackGroup = trackGroup;
        this.adaptive = adaptive && length > 1; // Adaptation is not possible for a single track.
        // The arrays are copied so that later edits by the caller cannot change this state or its
        // hash code.
        this.trackSupport = trackSupport.clone();
        this.trackSelected = trackSelected.clone();
    }

    /** Returns the type of the group. */
    public final int getType() {
        return trackGroup.type;
    }

    /**
     * Returns the {@link Format} of a track in the group.
     *
     * @param index The index of the track in the group.
     * @return The track format.
     */
    public final Format getTrackFormat(int index) {
        // index must lie within the group's tracks.
        return trackGroup.getFormat(index);
    }

    /** Returns whether any track in the group is selected. */
    public final boolean isAnySelected() {
        boolean anySelected = false;
        // An empty group reports false.
        for (boolean b : trackSelected) {
            if (b) {
                anySelected = true;
                break;
            }
        }
        return anySelected;
    }

    public final boolean isTrackSelected(int index) {
        // index must be within 0 to length - 1, or the array access throws.
        return trackSelected[index];
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class match is required, so a null or any other type is never equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackGroupState other = (TrackGroupState) obj;
        // equals compares the same four fields that hashCode mixes, so equal states always share a
        // hash code.
        return adaptive == other.adaptive
                && trackGroup.equals(other.trackGroup)
                && Arrays.equals(trackSupport, other.trackSupport)
                && Arrays.equals(trackSelected, other.trackSelected);
    }

    @Override
    public final int hashCode() {
        // For example, with a group hash of 7 and adaptive true, this step gives 31 * 7 + 1 = 218.
        int hashCode = 31 * trackGroup.hashCode() + (adaptive ? 1 : 0);
        hashCode = 31 * hashCode + Arrays.hashCode(trackSupport);
        hashCode = 31 * hashCode + Arrays.hashCode(trackSelected);
        return hashCode;
    }
}
