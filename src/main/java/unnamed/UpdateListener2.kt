/*
 * Callback receiving each update of the generic Update type.
 */
package unnamed

interface UpdateListener2<Update> {
    fun onUpdate(update: Update)
}
