package unnamed

/**
 * Each helper only pins the value type for the given name; the name alone is passed to vz2.a.
 */
fun booleanKey(name: String): vz2.a<Boolean> = vz2.a(name)
fun doubleKey(name: String): vz2.a<Double> = vz2.a(name)
fun floatKey(name: String): vz2.a<Float> = vz2.a(name)
fun intKey(name: String): vz2.a<Int> = vz2.a(name)
fun longKey(name: String): vz2.a<Long> = vz2.a(name)
fun stringKey(name: String): vz2.a<String> = vz2.a(name)
fun stringSetKey(name: String): vz2.a<Set<String>> = vz2.a(name)
