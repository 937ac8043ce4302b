/*
 * Computes remainders kept in the range 0 until modulo, differences under a modulus, and the last
 * value a stepped progression reaches, each in Int and Long forms.
 */
package unnamed

/**
 * Utilities for working with modular math.
 */
object ModularMath {
    fun positiveMod(i: Int, modulo: Int): Int {
        val result = i % modulo
        // Kotlin's % keeps the sign of i, so -7 % 3 is -1, and adding modulo gives 2.
        return if (result < 0) result + modulo else result
    }

    fun positiveModLong(i: Long, modulo: Long): Long {
        val result = i % modulo
        return if (result < 0) result + modulo else result
    }

    fun modularDifference(x: Int, y: Int, modulo: Int): Int {
        return positiveMod(positiveMod(x, modulo) - positiveMod(y, modulo), modulo)
    }

    fun modularDifferenceLong(x: Long, y: Long, modulo: Long): Long {
        return positiveModLong(positiveModLong(x, modulo) - positiveModLong(y, modulo), modulo)
    }

    /**
     * Calculates the last element of the progression from [start] to [end] with the given [step].
     */
    fun lastProgressionValue(start: Int, end: Int, step: Int): Int {
        return if (step > 0) {
            // For example, start 1, end 10 and step 4 give (10 - 1) mod 4 = 1, so the last value
            // is 9.
            val diff = if (start < end) modularDifference(end, start, step) else 0
            end - diff
        } else if (step < 0) {
            // This mirrors the positive case: start 10, end 1 and step -4 give a difference of 1,
            // so the last value is 2.
            val diff = if (start > end) modularDifference(start, end, -step) else 0
            end + diff
        } else {
            throw IllegalArgumentException("Step is zero.")
        }
    }

    fun lastProgressionValueLong(start: Long, end: Long, step: Long): Long {
        return if (step > 0L) {
            val diff = if (start < end) modularDifferenceLong(end, start, step) else 0L
            end - diff
        } else if (step < 0L) {
            val diff = if (start > end) modularDifferenceLong(start, end, -step) else 0L
            end + diff
        } else {
            throw IllegalArgumentException("Step is zero.")
        }
    }
}
