package unnamed

/**
 * Serializer for Datadog to facilitate encoding of parameters and attributes.
 * This one is specifically for the RUM event model.
 */
class RumContextSerializer(
  private val dataConstraints: AttributeValidator = DefaultAttributeValidator()
) : Serializer<RumEvent> {

  companion object {

    /**
     * These keys are written without the "context." prefix. For example, "action.target.title"
     * stays as is, while "foo" becomes "context.foo".
     */
    private val actionAttributeKeys = setOf(
      "action.gesture.direction",
      "action.target.parent.resource_id",
      "action.target.parent.classname",
      "action.target.parent.index",
      "action.target.classname",
      "action.target.resource_id",
      "action.target.title",
      "error.resource.method",
      "error.resource.status_code",
      "error.resource.url"
    )

    /**
     * These keys are always filtered out of attribute maps before writing, so a caller's value
     * never reaches the output.
     */
    private val reservedKeys = setOf(
      "_dd.timestamp",
      "_dd.error_type"
    )
  }

  /**
   * Writes additional attributes for a RUM context event.
   *
   * @param attributes Map of attributes to be validated + serialized.
   * @param destination LogAttributes object. Will be mutated in place when parsing.
   * @param prefix String prefix to be added to attribute keys.
   * @param skipPrefix Set of strings to specify attributes that should be excluded from the
   * [prefix] being added to them.
   */
  private fun writeAttributes(
    attributes: Map<String, Any?>,
    destination: LogAttributes,
    prefix: String,
    skipPrefix: Set<String> = setOf()
  ) {
    attributes.filter {
      !reservedKeys.contains(it.key)
    }.forEach {
      val key = if (skipPrefix.contains(it.key)) {
        it.key
      } else {
        "$prefix.${it.key}"
      }
      // Each value is converted to a JSON element before it is added to the destination.
      destination.addAttribute(key, it.value.toJsonElement())
    }
  }

  override fun serialize(model: RumEvent): String {
    // Convert event to model and sanitize it
    val sanitizedEvent = dataConstraints.sanitizeValue(model.event)
    val contextEvent = sanitizedEvent.toChannel()
      .toLogAttributes()

    writeAttributes(
      dataConstraints.validateAttributes(model.globalAttributes, "context"),
      contextEvent,
      "context",
      skipPrefix = actionAttributeKeys
    )

    // User extras are validated under "usr" and then every key gets that prefix, for example
    // "plan" becomes "usr.plan".
    val user = dataConstraints.validateAttributes(
      model.userExtraAttributes,
      "usr",
      "user extra information"
    )

    writeAttributes(
      user,
      contextEvent,
      "usr"
    )

    return contextEvent.toString()
  }
}
