/*
 * Helpers that tell a segment apart from the closed marker in SegmentSymbols and cast to Segment;
 * wrap returns its argument unchanged.
 */
package unnamed

object SegmentUtils {
    @JvmStatic
    fun <S : Segment<S>> wrap(o: Any?): Any? {
        return o
    }

    @JvmStatic
    fun castSegment(o: Any?): Segment<*> {
        check(o !== SegmentSymbols.closed()) { "Does not contain segment".toString() }
        return o as Segment<*>
    }

    @JvmStatic
    fun isClosed(o: Any?): Boolean = o === SegmentSymbols.closed()
}
