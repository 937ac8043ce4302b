/*
 * An ItemSource that can also return one page as its own ItemSource.
 */
package unnamed

interface PageableSource<T> : ItemSource<T> {

    fun getPage(page: Int): ItemSource<T>
}
