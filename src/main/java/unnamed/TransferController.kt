/*
 * The contract for a transfer: state, source setup, preparation, opening a sink at a resume
 * offset, reset, cancel and building HTTP requests.
 */
package unnamed

interface TransferController {
    fun getState(): TransferState
    fun setSource(transferrable: Outcome)
    fun prepare()
    fun open(transferrable: Outcome, resumeOffset: Long): ByteSink
    fun reset()
    fun cancel()
    fun sizeOf(request: HttpRequest): Long
    fun builder(preserveFileName: Boolean): okhttp3.Request.Builder
    fun createRequest(builder: HttpRequest): ByteSource
}
