/*
 * Writes a proto to the wrapped stream through its l method and closes the stream in a finally
 * block, even when the write throws, so a second writeTo on the same instance writes to a closed
 * stream.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class StreamWriter {
  private final OutputStream stream;

  private StreamWriter(OutputStream stream) {
    this.stream = stream;
  }

  public static StreamWriter wrap(OutputStream stream) {
    return new StreamWriter(stream);
  }

  public final void writeTo(com.google.android.gms.internal.ads.rm proto) throws IOException {
    try {
      proto.l(stream);
    } finally {
      stream.close();
    }
  }
}
