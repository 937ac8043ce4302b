package unnamed

import java.util.Locale
import java.util.TimeZone

/** Facts about this device that requests send to the server. */
object DeviceInfo {

    /** The device's language code, e.g. "en". */
    @JvmStatic
    fun getLocale(): String = Locale.getDefault().language

    @JvmStatic
    fun getType(): String = "android"

    /** The device's time zone id, e.g. "Europe/Berlin". */
    @JvmStatic
    fun getTimeZoneName(): String = TimeZone.getDefault().id
}
