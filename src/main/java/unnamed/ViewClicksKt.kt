package unnamed

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable

/**
 * An [Observable] that emits [Unit] when this [View] is clicked.
 *
 * @receiver The view to observe the clicks of.
 */
fun View.clicks(): Observable<Unit> = RxView.clicks(this).map { Unit }
