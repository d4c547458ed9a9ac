// Stand-in for ExoPlayer's non-public audio-sink internals (AudioTrackPositionTracker.Listener, DefaultAudioSink's and MediaCodecAudioRenderer's private fields) used by unnamed.AudioSinkListener and unnamed.AudioSinkErrorListener.
package com.google.android.exoplayer2.audio

interface AudioTrackPositionListener {
    fun onPositionAdvancing(playoutStartSystemTimeMs: Long)
    fun onInvalidLatency(latencyUs: Long)
    fun onPositionFramesMismatch(positionFrames: Long, timestampUs: Long, systemTimeUs: Long, playbackPositionUs: Long)
    fun onUnderrun(bufferSize: Int, bufferSizeMs: Long)
    fun onSystemTimeMismatch(positionFrames: Long, timestampUs: Long, systemTimeUs: Long, playbackPositionUs: Long)
}

class PlaybackAudioSink(private val listener: AudioSinkCallback?) {
    /**
     * Nothing here advances these counters or the feed time; ExoPlayer's DefaultAudioSink updates
     * its frame counts as it writes audio.
     */
    @JvmField var submittedFrames = 0L
    @JvmField var writtenFrames = 0L
    @JvmField var lastFeedElapsedRealtimeMs = 0L

    companion object {
        @JvmStatic fun getListener(sink: PlaybackAudioSink): Any? = sink.listener
        @JvmStatic fun getSubmittedFrames(sink: PlaybackAudioSink) = sink.submittedFrames
        @JvmStatic fun getWrittenFrames(sink: PlaybackAudioSink) = sink.writtenFrames
        @JvmStatic fun getLastFeedElapsedRealtimeMs(sink: PlaybackAudioSink) = sink.lastFeedElapsedRealtimeMs
    }
}

class AudioSinkCallback(@JvmField val renderer: CodecAudioRenderer)

class CodecAudioRenderer(private val eventDispatcher: AudioRendererEventListener.EventDispatcher) {
    companion object {
        @JvmStatic fun getEventDispatcher(renderer: CodecAudioRenderer) = renderer.eventDispatcher
    }
}

class SinkMarker

class SinkListenerMarker
