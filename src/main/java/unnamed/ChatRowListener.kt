/*
 * Callbacks for a ChatMessageItemViewModel row: click, attach, detach and text edits, plus update
 * and change events that carry ChatRowData.
 */
package unnamed

/** Listener for chat rows. */
interface ChatRowListener {
    fun onRowClicked(row: ChatMessageItemViewModel)

    fun onRowUpdated(row: ChatMessageItemViewModel, data: ChatRowData)

    fun onRowChanged(row: ChatMessageItemViewModel, data: ChatRowData)

    fun onRowAttached(row: ChatMessageItemViewModel)

    fun onRowDetached(row: ChatMessageItemViewModel)

    fun onRowTextChanged(row: ChatMessageItemViewModel, text: String)
}
