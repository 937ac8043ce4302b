/*
 * Follows one tracked interaction from EventLogger through the shared EventSink into
 * KinesisLogger, then reads the submitted record back as JSON. Flushing hands work to the logger's
 * handler thread, so that looper must be idled before the record appears in the recorder's
 * submitted list.
 */
package unnamed

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventLoggerTest {

    /** An interaction tracked by a screen reaches the analytics stream with its parameters. */
    @Test
    fun trackedInteractionReachesTheStreamWithItsParameters() {
        val context = RuntimeEnvironment.getApplication()
        val stream = KinesisLogger(context)
        // Points the shared sink at this stream, so the logger created below delivers its events
        // here.
        EventSink.instance.logSink = stream

        EventLogger.create(context).trackInteractionWith(
            EventLogger.AppInteractionEvent.ReferSend,
            AnalyticsEvent().put("program", "app_invite").putEnum("source", AnalyticsEvent.Source.More)
        )
        stream.flush()
        shadowOf(stream.handlerThread.looper).idle()

        val record = JSONObject(stream.recorder.submittedRecords.single())
        assertEquals("refer_send", record.getString("event_name"))
        assertEquals("app_interaction", record.getString("event_type"))
        val params = record.getJSONObject("event_props")
        assertEquals("app_invite", params.getString("program"))
        // The Source.More enum value reaches the stream as the lowercase text "more".
        assertEquals("more", params.getString("source"))
    }
}
