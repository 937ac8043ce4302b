package unnamed

import java.util.UUID

/**
 * A request associated with a particular [RequestTarget] instance.
 */
internal class TargetRequest(
    val requestId: UUID,
    val target: RequestTarget<*>
) : Request
