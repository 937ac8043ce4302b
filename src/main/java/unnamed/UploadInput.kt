package unnamed

/** The input that an upload of images was made from ([UploadedImages] keeps it beside their URLs). */
interface UploadInput
