package com.elmemex

import org.junit.AfterClass
import org.junit.BeforeClass
import server.StubServer

/**
 * Test classes that run the program against the server stand-in extend this: the server starts before
 * the Application is created, so the Application's API client reaches it.
 */
abstract class ServerStandInTest {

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
