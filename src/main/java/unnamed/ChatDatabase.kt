package unnamed

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference

/*
 * The chat models read the database's snapshots in call form
 * (snapshot.reference().parent()?.key()); each is the database's own type.
 */

fun DataSnapshot.reference(): DatabaseReference = ref
fun DataSnapshot.key(): String? = key
fun DataSnapshot.value(): Any? = value
fun DatabaseReference.parent(): DatabaseReference? = parent
fun DatabaseReference.key(): String? = key

/** A child of last_read/{user}: its key is the thread, its value the time it was last read. */
val DataSnapshot.isValid: Boolean get() = exists()
val DataSnapshot.threadId: String? get() = key
val DataSnapshot.timestamp: Any? get() = value
