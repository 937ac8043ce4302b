/*
 * A permission request contract. createIntent puts the requested names on a REQUEST_PERMISSIONS
 * intent. getSynchronousResult answers without launching when nothing is asked or everything is
 * already granted. parseResult pairs the returned names with their grant results.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class l4 : ResultContract<Array<String>, Map<String, Boolean>>() {

    companion object {
        fun a(input: Array<String>): Intent =
            Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
    }

    override fun createIntent(context: Context, input: Array<String>): Intent = Companion.a(input)

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): ResultContract.ResultHolder<Map<String, Boolean>>? {

        // An empty request gives an empty map at once.
        if (input.isEmpty()) return ResultContract.ResultHolder(emptyMap())

        // The check stops at the first permission that is not granted.
        val allGranted = input.all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) {
            return ResultContract.ResultHolder(input.associateWith { true })
        }

        // If any permission is missing, this returns null and no synchronous result is given.
        return null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {

        // A result other than RESULT_OK, or one without data, gives an empty map.
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()

        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        // If either array is missing, the result is empty rather than partial.
        if (grantResults == null || permissions == null) return emptyMap()

        val grantResultsList = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
        // zip stops at the shorter array, so 3 names with 2 results give 2 entries. If a name
        // repeats, its last result wins.
        return permissions.toList().zip(grantResultsList).toMap()
    }
}
