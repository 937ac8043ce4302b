/*
 * Names whether an item cannot be removed, or may be cleared, bulk-cleared or unsent.
 */
package unnamed

enum class ClearOption {
    CANNOT_REMOVE,

    CAN_CLEAR,

    CAN_BULK_CLEAR,

    CAN_UNSEND
}
