// Stands in for the AWS Android SDK's Kinesis recorder (the SDK is not served here; the stream is
// an outside service). Records are saved in memory; submitting moves them to the submitted list
// instead of sending them to a stream.
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KinesisRecorder {
    /** Bytes the saved records may take. */
    private static final long DISK_BYTE_LIMIT = 5L * 1024 * 1024;

    private final List<byte[]> saved = new ArrayList<>();
    private final List<String> submitted = new ArrayList<>();

    public KinesisRecorder(File directory, Regions region, CognitoCachingCredentialsProvider credentialsProvider) {
    }

    public synchronized void saveRecord(byte[] data, String streamName) {
        saved.add(data);
    }

    public synchronized void submitAllRecords() {
        for (byte[] record : saved) {
            submitted.add(new String(record, java.nio.charset.StandardCharsets.UTF_8));
        }
        saved.clear();
    }

    public long getDiskByteLimit() {
        return DISK_BYTE_LIMIT;
    }

    public synchronized long getDiskBytesUsed() {
        long used = 0;
        for (byte[] record : saved) {
            used += record.length;
        }
        return used;
    }

    /** The records submitted so far, oldest first, as the text they were saved from. */
    public synchronized List<String> getSubmittedRecords() {
        return new ArrayList<>(submitted);
    }
}
