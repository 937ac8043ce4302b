package unnamed

/** One item of a [Payload]. */
interface PayloadItem

/** The field number under which a getter's value is written. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class FieldTag(val tag: Int)
