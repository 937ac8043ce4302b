package unnamed

import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import io.reactivex.Flowable
import org.reactivestreams.Publisher

class TokenRetriever(private val retrieveTokenOperation: RetrieveTokenOperation, private val firebaseAuth: FirebaseAuth) {
    /**
     * Fetches a key, passes it with FirebaseAuth to TokenSource, then maps each AuthResult to its
     * user.
     */
    fun fetchIdToken(): Flowable<FirebaseUser> {
        return retrieveTokenOperation.fetch()
                .flatMap { (key) ->
                    TokenSource.create(firebaseAuth, key).toPublisher()
                }
                .flatMap(TokenMapper)
    }

    companion object {
        val FACTORY = Factory()
    }

    class Factory {
        fun create(): TokenRetriever {
            val retrieveTokenOperation = RetrieveTokenOperation.FACTORY.create()
            val firebaseAuth = FirebaseAuth.getInstance()
            return TokenRetriever(retrieveTokenOperation, firebaseAuth)
        }
    }

    private object TokenMapper : Function1<AuthResult, Publisher<out FirebaseUser>> {
        override fun invoke(authResult: AuthResult): Publisher<out FirebaseUser> {
            // The user is emitted exactly as AuthResult gives it, with no null check.
            return Flowable.just(authResult.user)
        }
    }
}
