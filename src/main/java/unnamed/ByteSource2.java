package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Subclasses define the size and how a byte range is opened.
 */
public abstract class ByteSource2 implements Closeable {

  public abstract long size();


  public abstract InputStream openSlice(long offset, long length) throws IOException;


  /**
   * Opens a fresh {@link InputStream} over the whole source, from offset 0 to {@link #size()}.
   *
   * @throws IOException if an I/O error occurs while trying to open the stream
   */
  public final synchronized InputStream openStream() throws IOException {
    // The size is read when the stream is opened, so later growth is not included.
    return openSlice(0L, size());
  }
}
