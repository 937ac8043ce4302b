package unnamed

import java.nio.charset.Charset

/** The text encoding of the server's documents. */
object Encodings {
    val charset: Charset = Charsets.UTF_8
}
