package unnamed

/** Something to do that takes and gives nothing, such as answering a tap. */
fun interface VoidAction {
    fun execute()
}
