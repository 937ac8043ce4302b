/*
 * Maps a legacy span to a span and transforms it, then serializes the result, returning null when
 * the transformed span is null.
 */
package unnamed

internal class LegacySpanSerializer(
    private val legacyMapper: Mapper<LegacySpan, Span?>,
    private val spanEventMapper: Transform<Span?>,
    private val spanSerializer: Serializer<Span>,
) : Serializer<LegacySpan> {
    override fun serialize(model: LegacySpan): String? {
        val words = legacyMapper.map(model)
        val span = spanEventMapper.apply(words)
        return span?.let(spanSerializer::serialize)
    }
}
