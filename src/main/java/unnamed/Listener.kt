package unnamed

import androidx.core.util.Consumer

/** Told of each value (androidx's Consumer, under this name), e.g. the trim-memory level. */
fun interface Listener<T> : Consumer<T>
