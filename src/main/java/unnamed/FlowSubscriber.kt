package unnamed

import org.reactivestreams.Subscriber

/** A reactive-streams subscriber, under this name. */
interface FlowSubscriber<T> : Subscriber<T>
