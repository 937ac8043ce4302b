/*
 * Feeds a window of a file channel into message digests by memory-mapping the requested part
 * read-only; offset marks where the window starts in the file and length is its size.
 */
package unnamed;

import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public final class FileChannelSource implements DigestSource {
    public final FileChannel channel;
    public final long offset;
    public final long length;

    @Override
    public final long length() {
        return this.length;
    }

    @Override
    public final void updateDigests(MessageDigest[] digestArray, long position, int count) throws IOException {
        // position is relative to the window, so it is shifted by offset; for example offset 100,
        // position 20 and count 8 map file bytes 120 to 127.
        MappedByteBuffer mappedByteBuffer = this.channel.map(FileChannel.MapMode.READ_ONLY, this.offset + position, count);
        mappedByteBuffer.load();
        for (MessageDigest messageDigest : digestArray) {
            // Each update consumes the buffer, so the position is reset to 0 before every digest
            // to give each of them the same bytes.
            mappedByteBuffer.position(0);
            messageDigest.update(mappedByteBuffer);
        }
        return;
    }

    public FileChannelSource(FileChannel fileChannel, long offset, long length) {
        this.channel = fileChannel;
        this.offset = offset;
        this.length = length;
    }
}
