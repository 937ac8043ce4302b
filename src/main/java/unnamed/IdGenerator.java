/*
 * Produces 20-character ids: 8 characters that encode a millisecond timestamp in base 64, followed
 * by 12 random base-64 characters. The alphabet is in ascending ASCII order, so the ids sort by
 * timestamp. When a call has the same timestamp as the previous one, the random part is
 * incremented instead of redrawn, which keeps those ids distinct and increasing. generateId is
 * synchronized because lastTimestamp and counters are shared across calls.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Random;

public class IdGenerator {

    public static final Random random = new Random();

    private static final int PUSH_CHARS_LEN = 64;
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    public static long lastTimestamp = 0;
    public static final int[] counters = new int[12];

    public static synchronized String generateId(long timestamp) {
        boolean duplicateTime = timestamp == lastTimestamp;
        lastTimestamp = timestamp;

        char[] timeStampChars = new char[8];
        StringBuilder sb = new StringBuilder(20);

        // Fills the digits from the last position backwards, so the most significant digit comes
        // first; e.g. 65 gives "------00".
        for (int i = 7; i >= 0; i--) {
            timeStampChars[i] = PUSH_CHARS.charAt((int) (timestamp % PUSH_CHARS_LEN));
            timestamp = timestamp / PUSH_CHARS_LEN;
        }
        // A nonzero remainder means the timestamp needed more than 8 digits, that is, it was 64^8
        // or more, and the check then throws.
        Preconditions.checkState(timestamp == 0);
        sb.append(timeStampChars);

        if (!duplicateTime) {
            for (int i = 0; i < 12; i++) {
                counters[i] = random.nextInt(PUSH_CHARS_LEN);
            }
        } else {
            incrementCounters();
        }

        for (int i = 0; i < 12; i++) {
            sb.append(PUSH_CHARS.charAt(counters[i]));
        }
        Preconditions.checkState(sb.length() == 20);

        return sb.toString();
    }

    public static void incrementCounters() {
        // Adds one to the 12-digit base-64 number, carrying from the right; when every digit is
        // 63, all of them wrap to 0.
        for (int i = 11; i >= 0; i--) {
            if (counters[i] != 63) {
                counters[i] += 1;
                return;
            } else {
                counters[i] = 0;
            }
        }
    }
}
