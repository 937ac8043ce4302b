package unnamed

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference

/*
 * The chat models reach the database's types under names of their own, and read its snapshots in
 * call form (snapshot.reference().parent()?.key()); each is the database's own type.
 */

typealias ServerValues = com.google.firebase.database.ServerValue

typealias Snapshot = DataSnapshot
typealias ChatSnapshot = DataSnapshot
typealias ReactionSnapshot = DataSnapshot
/** A child of last_read/{user}: its key is the thread, its value the time it was last read. */
typealias ThreadLastReadSnapshot = DataSnapshot

fun DataSnapshot.reference(): DatabaseReference = ref
fun DataSnapshot.key(): String? = key
fun DataSnapshot.value(): Any? = value
fun DatabaseReference.parent(): DatabaseReference? = parent
fun DatabaseReference.key(): String? = key

val ThreadLastReadSnapshot.isValid: Boolean get() = exists()
val ThreadLastReadSnapshot.threadId: String? get() = key
val ThreadLastReadSnapshot.timestamp: Any? get() = value
