/*
 * Copies everything from a readable channel into a file channel, forces the written content to
 * storage, and then closes both channels in a finally block, so they are closed whether the copy
 * succeeds or throws.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Build

import java.io.IOException
import java.nio.channels.Channels
import java.nio.channels.FileChannel
import java.nio.channels.ReadableByteChannel

object ChannelCopier {
    @SuppressLint("LambdaLast")
    @Throws(IOException::class)
    fun copyChannel(input: ReadableByteChannel, output: FileChannel) {
        try {
            // API 23 and lower copy through a stream loop that reads 4096 bytes at a time; newer
            // versions make one transferFrom call starting at file position 0.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                val inStream = Channels.newInputStream(input)
                val outStream = Channels.newOutputStream(output)

                val buffer = ByteArray(4096)
                var read: Int
                while ((inStream.read(buffer).also { read = it }) > 0) {
                    outStream.write(buffer, 0, read)
                }
            } else {
                output.transferFrom(input, 0, Long.MAX_VALUE)
            }

            // Passing false forces content changes to the device but not file metadata.
            output.force(false)
        } finally {
            input.close()
            output.close()
        }
    }
}
