package unnamed;

import android.os.SystemClock;

import com.google.android.exoplayer2.audio.*;
import com.google.android.exoplayer2.util.Log;

/*
 * Forwards audio track position events of the audio sink.
 */
final class AudioSinkListener implements AudioTrackPositionListener {

    final PlaybackAudioSink sink;

    AudioSinkListener(PlaybackAudioSink sink, SinkMarker marker) {
        this.sink = sink;
    }

    @Override
    public final void onPositionAdvancing(long playoutStartSystemTimeMs) {
        PlaybackAudioSink audioSink = this.sink;
        // With no listener set, position events are dropped rather than queued.
        if (PlaybackAudioSink.getListener(audioSink) != null) {
            // Events reach the listener's renderer through its event dispatcher, not the listener
            // itself.
            CodecAudioRenderer.getEventDispatcher(((AudioSinkCallback) PlaybackAudioSink.getListener(audioSink)).renderer)
                    .positionAdvancing(playoutStartSystemTimeMs);
        }
    }

    @Override
    public final void onInvalidLatency(long latencyUs) {
        // The value is only logged. Nothing here passes it on to the sink.
        Log.w("DefaultAudioSink", "Ignoring impossibly large audio latency: " + latencyUs);
    }

    @Override
    public final void onPositionFramesMismatch(long audioTimestampPositionFrames, long audioTimestampSystemTimeUs, long systemTimeUs, long playbackPositionUs) {
        PlaybackAudioSink audioSink = this.sink;
        long submittedFrames = PlaybackAudioSink.getSubmittedFrames(audioSink);
        long writtenFrames = PlaybackAudioSink.getWrittenFrames(audioSink);
        // Submitted and written frame counts are logged alongside, so the reported position can be
        // compared with what the sink has received.
        Log.w("DefaultAudioSink", "Spurious audio timestamp (frame position mismatch): " + audioTimestampPositionFrames + ", " + audioTimestampSystemTimeUs + ", " + systemTimeUs + ", " + playbackPositionUs + ", " + submittedFrames + ", " + writtenFrames);
    }

    @Override
    public final void onUnderrun(int bufferSize, long bufferSizeMs) {
        PlaybackAudioSink audioSink = this.sink;
        if (PlaybackAudioSink.getListener(audioSink) != null) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // elapsedRealtime is monotonic, so wall-clock changes do not distort the gap. For
            // example, now 10500 and last feed 10200 gives 300 ms.
            long elapsedSinceLastFeedMs = elapsedRealtime - PlaybackAudioSink.getLastFeedElapsedRealtimeMs(audioSink);
            CodecAudioRenderer.getEventDispatcher(((AudioSinkCallback) PlaybackAudioSink.getListener(this.sink)).renderer)
                    .underrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
        }
    }

    @Override
    public final void onSystemTimeMismatch(long audioTimestampPositionFrames, long audioTimestampSystemTimeUs, long systemTimeUs, long playbackPositionUs) {
        PlaybackAudioSink audioSink = this.sink;
        long submittedFrames = PlaybackAudioSink.getSubmittedFrames(audioSink);
        long writtenFrames = PlaybackAudioSink.getWrittenFrames(audioSink);
        Log.w("DefaultAudioSink", "Spurious audio timestamp (system clock mismatch): " + audioTimestampPositionFrames + ", " + audioTimestampSystemTimeUs + ", " + systemTimeUs + ", " + playbackPositionUs + ", " + submittedFrames + ", " + writtenFrames);
    }
}
