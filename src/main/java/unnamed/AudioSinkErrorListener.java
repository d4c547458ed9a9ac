/*
 * Receives audio sink callbacks for a CodecAudioRenderer and acts only on errors: each one is
 * logged under the MediaCodecAudioRenderer tag and then reported through that renderer's event
 * dispatcher.
 */
package unnamed;

import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.CodecAudioRenderer;
import com.google.android.exoplayer2.audio.SinkListenerMarker;
import com.google.android.exoplayer2.util.Log;

final class AudioSinkErrorListener implements AudioSink.Listener {
   final CodecAudioRenderer renderer;

   AudioSinkErrorListener(CodecAudioRenderer renderer, SinkListenerMarker marker) {
      this.renderer = renderer;
   }

   @Override
   public final void onAudioSinkError(Exception error) {
      Log.e("MediaCodecAudioRenderer", "Audio sink error", error);
      // The dispatcher is fetched from the renderer by a static accessor on each error, so the
      // listener stores only the renderer.
      CodecAudioRenderer.getEventDispatcher(this.renderer).audioSinkError(error);
   }

   // Only errors are handled here; the other sink events are ignored.
   @Override
   public final void onPositionDiscontinuity() {}

   @Override
   public final void onUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {}

   @Override
   public final void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}
}
