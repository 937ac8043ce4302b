package unnamed

/**
 * Builds the [VersionedSpecId] of this [VersionedSpec] from its id and generation.
 */
fun VersionedSpec.toHeaderModel(): VersionedSpecId = VersionedSpecId(workSpecId, generation)
