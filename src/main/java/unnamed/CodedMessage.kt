package unnamed

/** An error with a numeric code beside its message. */
open class CodedMessage(@JvmField val errorCode: Int, message: String?) : RuntimeException(message)
