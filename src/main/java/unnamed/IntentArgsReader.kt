/*
 * Pulls one typed value out of a Bundle by key, checking its class at runtime rather than casting
 * blindly. The two-bundle read tries the live arguments first and reads the saved state only when
 * that gives nothing, so a value present in both comes from the arguments. Every other member, and
 * both Bundle extensions, forwards to these two reads under another name.
 */
package unnamed

import android.os.Bundle

/**
 * Reads a screen's arguments (a Parcelable or Serializable) from its intent extras or fragment
 * arguments, falling back to the state saved before it was recreated.
 */
object IntentArgsReader {
    /**
     * Null when [bundle] is null, lacks [argKey] or holds something other than [argsClass] there.
     */
    @JvmStatic
    fun <T : Any> read(bundle: Bundle?, argKey: String, argsClass: Class<T>): T? {
        if (bundle == null) return null
        // Setting the class loader first lets a Parcelable of the app's own class be unparcelled;
        // otherwise the bundle may use a loader that cannot find that class.
        bundle.classLoader = argsClass.classLoader
        @Suppress("DEPRECATION")
        val value = bundle.get(argKey)
        // isInstance also rejects null, so a missing key and a wrong type both end as null, for
        // example a String stored under the key when a Parcelable class is asked for.
        return if (argsClass.isInstance(value)) argsClass.cast(value) else null
    }

    /**
     * Falls back on null, not only on absence: a wrong-typed value in the arguments also sends the
     * read to the saved state.
     */
    @JvmStatic
    fun <T : Any> read(bundle: Bundle?, savedInstanceState: Bundle?, argKey: String, argsClass: Class<T>): T? =
        read(bundle, argKey, argsClass) ?: read(savedInstanceState, argKey, argsClass)

    // The other names callers use for the same two reads.
    fun <T : Any> readArgs(bundle: Bundle?, savedInstanceState: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, savedInstanceState, argKey, argsClass)
    fun <T : Any> readParcelable(bundle: Bundle?, savedInstanceState: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, savedInstanceState, argKey, argsClass)
    fun <T : Any> getArgs(bundle: Bundle?, savedInstanceState: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, savedInstanceState, argKey, argsClass)
    fun <T : Any> getParcelableWithReadValue(bundle: Bundle?, savedInstanceState: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, savedInstanceState, argKey, argsClass)
    fun <T : Any> readExtraOrSaved(bundle: Bundle?, savedInstanceState: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, savedInstanceState, argKey, argsClass)
    fun <T : Any> readExtraOrSavedValue(bundle: Bundle?, savedInstanceState: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, savedInstanceState, argKey, argsClass)
    fun <T : Any> readSingleArg(bundle: Bundle?, savedInstanceState: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, savedInstanceState, argKey, argsClass)
    fun <T : Any> fromIntentOrSaved(bundle: Bundle?, savedInstanceState: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, savedInstanceState, argKey, argsClass)
    fun <T : Any> getParsedArgs(bundle: Bundle?, savedInstanceState: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, savedInstanceState, argKey, argsClass)
    /**
     * Names such as readSerializable or getParcelable do not narrow the type; each checks only
     * against argsClass.
     */
    fun <T : Any> readParcelable(bundle: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, argKey, argsClass)
    fun <T : Any> getParcelable(bundle: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, argKey, argsClass)
    fun <T : Any> getParcelableCompat(bundle: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, argKey, argsClass)
    fun <T : Any> readExtra(bundle: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, argKey, argsClass)
    fun <T : Any> readSerializable(bundle: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, argKey, argsClass)
    fun <T : Any> readBundle(bundle: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, argKey, argsClass)
    fun <T : Any> readBundleArgs(bundle: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, argKey, argsClass)
    fun <T : Any> readFrom(bundle: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, argKey, argsClass)
    fun <T : Any> readSaved(bundle: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, argKey, argsClass)
    fun <T : Any> readFromBundle(bundle: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, argKey, argsClass)
    fun <T : Any> get(bundle: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, argKey, argsClass)
    fun <T : Any> fromSaved(bundle: Bundle?, argKey: String, argsClass: Class<T>) = read(bundle, argKey, argsClass)
}

/** The broadcast compose screen's name for it. */
typealias IntentExtrasReader = IntentArgsReader

/**
 * The receiver is the arguments bundle and may be null, so this can be called directly on nullable
 * extras.
 */
fun <T : Any> Bundle?.getParcelable(savedInstanceState: Bundle?, argKey: String, argsClass: Class<T>): T? =
    IntentArgsReader.read(this, savedInstanceState, argKey, argsClass)

fun <T : Any> Bundle?.getParcelableCompat(argKey: String, argsClass: Class<T>): T? = IntentArgsReader.read(this, argKey, argsClass)
