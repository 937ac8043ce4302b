/*
 * Points ServiceLocator at a MockWebServer through a system property, starts it with a fixed key
 * supplier and makes one logout call, then reads the recorded request. The property is set before
 * start and cleared after each test, along with shutting down the server.
 */
package unnamed

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The locator's API client reaches the server named by the base URL setting and sends the key. */
@RunWith(RobolectricTestRunner::class)
class ServiceLocatorTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        server.start()
        // The URL ends in a slash, so the logout path is resolved under /api/v1/.
        System.setProperty(ServiceLocator.BASE_URL_PROPERTY, server.url("/api/v1/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(ServiceLocator.BASE_URL_PROPERTY)
        server.shutdown()
    }

    @Test
    fun logoutReachesTheServerWithTheUsersKey() {
        // One 200 answer is queued; takeRequest below would block if the client sent nothing.
        server.enqueue(MockResponse().setResponseCode(200))
        ServiceLocator.start { "key-of-signed-in-user" }

        ServiceLocator.instance.getService(LogoutService::class.java).logout().blockingAwait()

        val request = server.takeRequest()
        assertEquals("GET", request.method)
        assertEquals("/api/v1/logout", request.path)
        // The header carries the supplier's key after a "Token token=" prefix.
        assertEquals("Token token=key-of-signed-in-user", request.getHeader(ServiceLocator.API_KEY_HEADER))
    }
}
