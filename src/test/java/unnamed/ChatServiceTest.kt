package unnamed

import com.elmemex.ServerStandInTest
import com.elmemex.registration.signIn
import io.reactivex.Completable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the server's chat API refuses: a group without people, a thread the user is not in, a report without details. */
@RunWith(RobolectricTestRunner::class)
class ChatServiceTest : ServerStandInTest() {

    private fun refusal(request: Single<*>) = runCatching { request.blockingGet() }.exceptionOrNull() as ApiException
    private fun refusal(request: Completable) = request.blockingGet() as ApiException

    @Test
    fun refusesWhatItCannotDo() {
        signIn()
        val chat = ServiceLocator.getInstance().getService(ChatService::class.java)

        assertEquals(422 to "Pick the people to chat with", refusal(chat.createGroupChat("Nobody", emptyList())).let { it.code to it.message })
        assertEquals(404, refusal(chat.fetchMessages("7999", 1)).code)
        assertEquals(404, refusal(chat.leaveThread("7999")).code)
        assertEquals(422, refusal(chat.reportMessage(1002, "7001", "m7001a", null, "Hi", "2025-12-10T09:00:00Z", " ")).code)
        // A direct thread with someone outside the company is not made.
        assertEquals(404, refusal(chat.observeMessages("9999")).code)
    }
}
