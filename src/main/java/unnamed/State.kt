package unnamed

/** A value that a screen holds, or none when [value] is null. */
open class State<T>(val value: T?)
