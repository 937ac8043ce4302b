/*
 * Declares the write and query operations on a store of events: a record is addressed either by an
 * EventRecord with an EventId or by an EventKey, can carry tags and a payload, and can be deleted
 * in bulk by time. runInTransaction hands back whatever its Callable returns.
 */
package unnamed;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public interface EventWriter {
    void deleteBefore(long time);
    void recordEvent(EventRecord record, EventId eventId, long time);
    void recordEventWithPayload(EventRecord record, EventPayload payload, long time);

    List<EventEntry> loadAll();
    void updateEvent(EventRecord record, EventId eventId);
    void replaceTags(EventKey key, Set<EventTag> newTags, Set<EventTag> oldTags);
    EventQuery findByKey(EventKey key);
    void removeByKey(EventKey key);
    void addTags(EventKey key, Set<EventTag> newTags);
    void removeEvent(EventRecord record, EventId eventId);
    void countByKey(EventKey key);
    void updatePayload(EventRecord record, EventPayload payload);
    <T> T runInTransaction(Callable<T> action);
    void markPending(EventKey key);
    void attachPayload(EventKey key, EventPayload payload);
}
