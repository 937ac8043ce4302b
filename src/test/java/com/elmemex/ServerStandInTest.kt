package com.elmemex

import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import server.StubServer

/**
 * Test classes that run the program against the server stand-in extend this: the server starts before
 * the Application is created, so the Application's API client reaches it.
 */
abstract class ServerStandInTest {

    /**
     * The process lives on from test to test, and with it the dialog that DialogDisplayManager
     * showed last, in a window of an earlier test's app: each test starts as a new process would.
     */
    @Before
    fun forgetEarlierTestsDialog() {
        DialogDisplayManager::class.java.getDeclaredField("currentDialog").apply { isAccessible = true }.set(DialogDisplayManager, null)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StubServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            StubServer.stop()
        }
    }
}
