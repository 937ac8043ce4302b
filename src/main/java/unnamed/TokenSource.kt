package unnamed

import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.Flowable
import org.reactivestreams.Publisher

/** Signs in to Firebase Auth with a custom [token], as a stream of the one sign-in's result. */
class TokenSource(private val firebaseAuth: FirebaseAuth, private val token: String) {

    fun toPublisher(): Publisher<AuthResult> = Flowable.create({ emitter ->
        firebaseAuth.signInWithCustomToken(token)
            .addOnSuccessListener { result ->
                emitter.onNext(result)
                emitter.onComplete()
            }
            .addOnFailureListener { error -> emitter.tryOnError(error) }
    }, io.reactivex.BackpressureStrategy.BUFFER)

    companion object {
        fun create(firebaseAuth: FirebaseAuth, token: String) = TokenSource(firebaseAuth, token)
    }
}
