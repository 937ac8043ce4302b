package unnamed

/**
 * Only the media type is set; every other option keeps the builder default.
 */
fun buildMediaTypeRequest(mediaType: ActivityResultContracts.VisualMediaType): PickVisualMediaRequest = PickVisualMediaRequest.Builder()
    .setMediaType(mediaType)
    .build()
