package unnamed

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * A retryWhen handler: subscribes again after each error, one second later for each attempt
 * made, until [maxAttempts] attempts have failed; then the last error goes on.
 */
class RetryWithMaxAttempts(private val maxAttempts: Int) : Function<Observable<Throwable>, ObservableSource<*>> {

    override fun apply(errors: Observable<Throwable>): ObservableSource<*> =
        errors.zipWith(Observable.range(1, maxAttempts)) { error, attempt -> error to attempt }
            .flatMap { (error, attempt) ->
                if (attempt < maxAttempts) Observable.timer(attempt.toLong(), TimeUnit.SECONDS)
                else Observable.error<Long>(error)
            }
}
