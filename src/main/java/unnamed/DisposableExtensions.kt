package unnamed

/**
 * Add a disposable to a [f90]
 *
 * @param disposable to add
 */
fun f90.addDisposable(disposable: qq0) {
    b(disposable)
}
