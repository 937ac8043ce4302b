/*
 * Small okio helpers: wrap a Sink or a Source in a buffered one, or create a sink that discards
 * everything written to it.
 */
package unnamed

import okio.BufferedSink
import okio.BufferedSource
import okio.Sink
import okio.Source
import okio.blackholeSink
import okio.buffer

fun Sink.asObservable(): BufferedSink = buffer()

fun Source.asSingleObservable(): BufferedSource = buffer()

fun createTransport(): Sink = blackholeSink()
