package unnamed

/** Listens for results of type [T] from a [ResultSource]. */
interface ResultListener3<T>
