package unnamed;

final class AudioSinkErrorListener implements AudioSinkListener {
   final CodecAudioRenderer renderer;

   AudioSinkErrorListener(CodecAudioRenderer renderer, SinkListenerMarker marker) {
      this.renderer = renderer;
   }

   @Override
   public final void onAudioSinkError(Exception error) {
      // Logs the error, then forwards it to the renderer's event dispatcher without rethrowing.
      LogUtil.error("MediaCodecAudioRenderer", "Audio sink error", error);
      CodecAudioRenderer.getEventDispatcher(this.renderer).audioSinkError(error);
   }
}
