package unnamed

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer

/** Sign-in and the API key check against the server stand-in with its seed data. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Before
    fun setUp() {
        StubServer.start()
    }

    @After
    fun tearDown() {
        StubServer.stop()
    }

    @Test
    fun seededUserSignsInAndGetsTheirApiKey() {
        ServiceLocator.start { null }

        val user = LoginRequest.create("ana.lopez@demo-stores.example", "sunrise-42").execute().blockingGet()

        assertEquals("1001", user.id)
        assertEquals("ana-3b9d52e0c4a14f6e", user.apiKey)
        assertEquals("Demo Stores", user.company.name)
    }

    @Test
    fun requestWithAWrongKeyIsRefused() {
        ServiceLocator.start { "not-a-key-of-any-user" }

        val error = runCatching {
            ServiceLocator.instance.getService(CompanyThemeApi::class.java).getCompanyTheme().blockingGet()
        }.exceptionOrNull()

        assertEquals(401, (error as ApiException).code)
    }
}
