package unnamed;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Dates as the server writes them (ISO 8601 text) and as the app shows them (local time).
 */
public final class DateTimeUtils {
    private DateTimeUtils() {
    }

    /**
     * "2024-03-01T09:30:00Z" (with any offset) is moved into the device's zone; text without an
     * offset is taken as local. Null for null, blank or unparsable text.
     */
    public static LocalDateTime parseNullableLocalDateTime(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return OffsetDateTime.parse(text).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();
        } catch (DateTimeParseException e) {
            try {
                return LocalDateTime.parse(text);
            } catch (DateTimeParseException e2) {
                return null;
            }
        }
    }

    public static LocalDateTime parseLocalDateTime(String text) {
        return parseNullableLocalDateTime(text);
    }

    /**
     * The current time when the text can't be read.
     */
    public static LocalDateTime parseLocalDateTimeOrDefault(String text) {
        LocalDateTime parsed = parseNullableLocalDateTime(text);
        return parsed != null ? parsed : LocalDateTime.now();
    }

    /**
     * "2024-03-01", or the date of a full timestamp. Null for null, blank or unparsable text.
     */
    public static LocalDate parseNullableLocalDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            LocalDateTime dateTime = parseNullableLocalDateTime(text);
            return dateTime != null ? dateTime.toLocalDate() : null;
        }
    }

    public static LocalDateTime fromEpochMillis(Long millis) {
        return millis == null ? null : LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    /**
     * The start of that day in the device's zone.
     */
    public static Long toEpochMillis(LocalDate date) {
        return date == null ? null : date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * The server's form, "2024-03-01".
     */
    public static String formatDate(LocalDate date) {
        return date.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }
}
