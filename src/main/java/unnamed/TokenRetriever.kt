/*
 * Signs a user in with Firebase. Each fetched token result is destructured for its key,
 * TokenSource turns that key into an auth publisher, and each AuthResult is mapped to its user.
 * The factory joins a RetrieveTokenOperation from its own factory with the default FirebaseAuth
 * instance.
 */
package unnamed

import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import io.reactivex.Flowable
import io.reactivex.Observable
import org.reactivestreams.Publisher

class TokenRetriever(private val retrieveTokenOperation: RetrieveTokenOperation, private val firebaseAuth: FirebaseAuth) {
    fun fetchIdToken(): Flowable<FirebaseUser> {
        return retrieveTokenOperation.fetch()
                .flatMap { (key) ->
                    TokenSource.create(firebaseAuth, key).toPublisher()
                }
                .flatMap(TokenMapper)
    }

    /** Signs in (fetching a token first); the user, or the error of the last step that failed. */
    fun signIn(): Observable<FirebaseUser> = fetchIdToken().toObservable()

    companion object {
        val FACTORY = Factory()

        fun getInstance(): TokenRetriever = FACTORY.create()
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
            // Flowable.just rejects null, so an AuthResult without a user ends the stream with an
            // error.
            return Flowable.just(authResult.user)
        }
    }
}

/** The name the chat repository gives the same sign-in. */
typealias ChatAuthenticator = TokenRetriever
