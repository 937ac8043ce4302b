package unnamed

import kotlin.jvm.internal.markers.KMappedMarker
import kotlin.reflect.KCallable

/** The natural order of comparables, under the name the descending order gives as its reverse. */
internal typealias AscendingComparator = NaturalOrderComparator

/** Kotlin's marker of a read-only collection type seen from Java. */
typealias Tracked = KMappedMarker

/** A callable's reflection, as the copies of Kotlin's property types here extend it. */
typealias Flow3<V> = KCallable<V>

/** What a plugin descriptor instantiates: the coroutine library's main dispatcher. */
typealias Plugin = kotlinx.coroutines.MainCoroutineDispatcher

/** A coroutine job, as the child job here ([ProfileActionListener], told when its parent is cancelled) extends it. */
typealias BaseListener = kotlinx.coroutines.Job
