package unnamed

/** Told each new double value. */
interface DoubleListener {
    fun onValueChanged(value: Double)
}
