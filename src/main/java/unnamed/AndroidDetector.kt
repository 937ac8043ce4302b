package unnamed

/**
 * Detects if the code is running on Android platform
 */
object AndroidDetector {

	/**
	 * Checks if the current platform is Android
	 */
	val isAndroid: Boolean = try {
		// Android is detected only by loading android.os.Build; any Throwable means not Android.
		Class.forName("android.os.Build")
		true
	} catch (e: Throwable) {
		false
	}
}
