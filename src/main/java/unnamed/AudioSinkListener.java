/*
 * Receives position-tracking callbacks for a playback audio sink and either forwards them to the
 * audio renderer's event dispatcher or writes warnings. Advancing-position and underrun events are
 * forwarded only while the sink has a listener, and that listener is cast to AudioSinkCallback to
 * reach its renderer. The two mismatch callbacks log the four timestamp values followed by the
 * sink's submitted and written frame counts, read when the warning is written.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.exoplayer2.audio.*;
import com.google.android.exoplayer2.util.Log;

/*
 * Forwards audio track position events of the audio sink.
 */
final class AudioSinkListener implements AudioTrackPositionListener {

    final PlaybackAudioSink sink;

    /**
     * The marker argument is not kept; only the sink is stored.
     */
    AudioSinkListener(PlaybackAudioSink sink, SinkMarker marker) {
        this.sink = sink;
    }

    @Override
    public final void onPositionAdvancing(long playoutStartSystemTimeMs) {
        // The event is dropped when the sink has no listener; the listener is read again inside
        // the branch rather than cached.
        if (PlaybackAudioSink.getListener(sink) != null) {
            CodecAudioRenderer.getEventDispatcher(((AudioSinkCallback) PlaybackAudioSink.getListener(sink)).renderer)
                    .positionAdvancing(playoutStartSystemTimeMs);
        }
    }

    @Override
    public final void onInvalidLatency(long latencyUs) {
        // Only logs; the reported latency is not passed on.
        Log.w("DefaultAudioSink", "Ignoring impossibly large audio latency: " + latencyUs);
    }

    @Override
    public final void onPositionFramesMismatch(long audioTimestampPositionFrames, long audioTimestampSystemTimeUs, long systemTimeUs, long playbackPositionUs) {
        long submittedFrames = PlaybackAudioSink.getSubmittedFrames(sink);
        long writtenFrames = PlaybackAudioSink.getWrittenFrames(sink);
        Log.w("DefaultAudioSink", "Spurious audio timestamp (frame position mismatch): " + audioTimestampPositionFrames + ", " + audioTimestampSystemTimeUs + ", " + systemTimeUs + ", " + playbackPositionUs + ", " + submittedFrames + ", " + writtenFrames);
    }

    @Override
    public final void onUnderrun(int bufferSize, long bufferSizeMs) {
        if (PlaybackAudioSink.getListener(sink) != null) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Milliseconds since the sink was last fed, on the same elapsed-realtime clock as the
            // stored feed time; for example, now 5000 and last feed 4800 give 200.
            long elapsedSinceLastFeedMs = elapsedRealtime - PlaybackAudioSink.getLastFeedElapsedRealtimeMs(sink);
            CodecAudioRenderer.getEventDispatcher(((AudioSinkCallback) PlaybackAudioSink.getListener(sink)).renderer)
                    .underrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
        }
    }

    @Override
    public final void onSystemTimeMismatch(long audioTimestampPositionFrames, long audioTimestampSystemTimeUs, long systemTimeUs, long playbackPositionUs) {
        long submittedFrames = PlaybackAudioSink.getSubmittedFrames(sink);
        long writtenFrames = PlaybackAudioSink.getWrittenFrames(sink);
        Log.w("DefaultAudioSink", "Spurious audio timestamp (system clock mismatch): " + audioTimestampPositionFrames + ", " + audioTimestampSystemTimeUs + ", " + systemTimeUs + ", " + playbackPositionUs + ", " + submittedFrames + ", " + writtenFrames);
    }
}
