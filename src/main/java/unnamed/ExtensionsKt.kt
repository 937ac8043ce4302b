/*
 * Exposes the shared TokenResult instance as an extension on ServiceHub.
 */
package unnamed

fun ServiceHub.tokenResult(): TokenResult {
	return TokenResult.getInstance()
}
