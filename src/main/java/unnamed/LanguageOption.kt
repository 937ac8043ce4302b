package unnamed

/**
 * Has only accessors, so every implementation must supply all six values.
 */
interface LanguageOption {

    fun getCode(): String

    fun getType(): ImageSource2

    fun getDescription(): String

    fun isSelected(): Boolean

    fun getName(): String

    fun getTag(): String
}
