package unnamed

import android.content.Context
import java.io.File

// Returns the file for the preferences named [name], with the ".preferences_pb" suffix.
fun Context.preferencesFile(name: String): File = File(applicationContext.filesDir, "datastore/$name.preferences_pb")
