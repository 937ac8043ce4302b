/*
 * Queues JSON log messages on disk through a Kinesis recorder and sends them to a stream, with all
 * recorder work done on one background looper thread. log encodes each message as UTF-8 and
 * restarts that thread if it has died. It then posts a task that may submit pending records before
 * saving the new one. flush posts a task that submits everything if anything is buffered. Both
 * tasks share bufferCount, which counts records saved since the last successful submit.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorder;
import com.amazonaws.regions.Regions;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class KinesisLogger implements LogSink {

    public KinesisRecorder recorder;
    public long cacheCapacity;
    public Handler handler;
    public HandlerThread handlerThread;
    public AtomicInteger bufferCount;
    public static final Regions cognitoRegion = Regions.US_EAST_2;
    public static final Regions kinesisRegion = Regions.CA_CENTRAL_1;


    public KinesisLogger(Context context) {
        CognitoCachingCredentialsProvider cogCredentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                "us-east-2:00000000-0000-0000-0000-000000000000", // identity pool id
                cognitoRegion);


        // Records are stored in a private app directory and sent with credentials from the Cognito
        // provider.
        recorder = new KinesisRecorder(context.getDir("NRKL", Context.MODE_PRIVATE),
                kinesisRegion,
                cogCredentialsProvider);
        handlerThread = startHandlerThread();
        handler = new Handler(handlerThread.getLooper());
        // Read once here; log compares disk usage against a quarter of this limit.
        cacheCapacity = recorder.getDiskByteLimit();
        bufferCount = new AtomicInteger(0);

    }

    @Override
    public void flush() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An empty buffer skips the network call; after a failed submit the count is kept,
                // so the next flush tries again.
                if (bufferCount.intValue() > 0) {
                    try {
                        recorder.submitAllRecords();
                        bufferCount.set(0);
                    } catch (AmazonClientException ace) {
                        Logger.error(ace, "flushCache failed");
                        Map<String, Object> attrs = new HashMap<String, Object>();
                        attrs.put("buffer_count", bufferCount.intValue());
                        AppLogger.logExceptionError(ace, "failed to flush cache", attrs);
                    }
                }
            }
        });
    }

    @Override
    public void log(final JSONObject msg) {
        final byte[] bytes = msg.toString().getBytes(StandardCharsets.UTF_8);

        // Posting to the Handler of a thread that has quit would drop the message, so a new thread
        // and Handler replace them.
        if (!handlerThread.isAlive()) {
            handlerThread = startHandlerThread();
            handler = new Handler(handlerThread.getLooper());
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                long byteCount = bytes.length;
                long bytes_used = recorder.getDiskBytesUsed() + byteCount;
                bufferCount.incrementAndGet();

                // Limit the number of stream buffers and the amount of data stored in the cache
                if (bufferCount.intValue() >= 8 || bytes_used > (long) (cacheCapacity * 0.25)) {
                    try {
                        recorder.submitAllRecords();
                        // Set to 1 rather than 0 because the current message is saved just after.
                        bufferCount.set(1);
                    } catch (AmazonClientException ace) {
                        Map<String, Object> attrs = new HashMap<String, Object>();
                        attrs.put("buffer_count", bufferCount.intValue());
                        AppLogger.logExceptionError(ace, "failed to log message to kinesis", attrs);
                    }
                }
                recorder.saveRecord(bytes, "MobileLoggingStream");
            }
        });
    }

    /**
     * The thread is a daemon and started here, so callers can build a Handler from its looper at
     * once.
     */
    public final HandlerThread startHandlerThread() {
        HandlerThread handlerThread = new HandlerThread("RecorderHandlerThread");
        handlerThread.setDaemon(true);
        handlerThread.start();

        return handlerThread;
    }
}
