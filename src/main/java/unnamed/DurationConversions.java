/*
 * Builds packed long durations in which the lowest bit tells the unit: the value is shifted left
 * one bit, and bit 0 is clear for nanoseconds and set for milliseconds.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.LongRange;
import kotlin.ranges.RangesKt;
import kotlin.time.DurationUnit;
import kotlin.time.DurationUnitKt;

public abstract class DurationConversions {

    public static final long createMillisDuration(long millis) {
        return durationOfMillis(millis);
    }

    public static final long convertMillisToNanos(long millis) {
        return millisToNanos(millis);
    }

    private static final long durationOfMillis(long millis) {
        // For example, 5 ms becomes (5 << 1) + 1 = 11, and the set low bit marks milliseconds.
        return (millis << 1) + 1L;
    }

    private static final long durationOfNanos(long nanos) {
        // For example, 7 ns becomes 14, and the clear low bit marks nanoseconds.
        return nanos << 1;
    }

    private static final long millisToNanos(long millis) {
        return millis * 1000000;
    }

    public static final long intToDuration(int value, DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        // An int count of seconds or smaller units cannot leave the nanosecond range, so it
        // converts directly; larger units go through the range-checked long path.
        return unit.compareTo(DurationUnit.SECONDS) <= 0
                ? durationOfNanos(DurationUnitKt.convertDurationUnitOverflow(value, unit, DurationUnit.NANOSECONDS))
                : longToDuration(value, unit);
    }

    public static final long longToDuration(long value, DurationUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        DurationUnit nanoseconds = DurationUnit.NANOSECONDS;
        // This is the largest magnitude in the given unit that still fits the nanosecond range;
        // values outside [-max, max] are stored as milliseconds.
        long maxInUnit = DurationUnitKt.convertDurationUnitOverflow(4611686018426999999L, nanoseconds, unit);
        if (new LongRange(-maxInUnit, maxInUnit).contains(value)) {
            return durationOfNanos(DurationUnitKt.convertDurationUnitOverflow(value, unit, nanoseconds));
        }
        // Too large for nanoseconds: clamp and keep it in milliseconds
        return durationOfMillis(RangesKt.coerceIn(DurationUnitKt.convertDurationUnit(value, unit, DurationUnit.MILLISECONDS), -4611686018427387903L, 4611686018427387903L));
    }
}
