package unnamed

import android.os.Build
import com.elmemex.Application
import java.util.Locale
import java.util.TimeZone

/** Facts about this device that requests send to the server. */
object DeviceInfo {

    /** The device's language code, e.g. "en". */
    @JvmStatic
    fun getLocale(): String = Locale.getDefault().language

    @JvmStatic
    fun locale() = getLocale()

    @JvmStatic
    fun getType(): String = "android"

    @JvmStatic
    fun deviceType() = getType()

    /** This app's version name from its package info (the manifest's versionName), e.g. "10.15.1". */
    @JvmStatic
    fun getAppVersion(): String =
        Application.context().let { it.packageManager.getPackageInfo(it.packageName, 0).versionName!! }

    @JvmStatic
    fun appVersion() = getAppVersion()

    @JvmStatic
    fun appVersionName() = getAppVersion()

    /** The screen size in pixels, width x height, e.g. "1080x1920". */
    @JvmStatic
    fun getResolution(): String =
        Application.context().resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }

    @JvmStatic
    fun getOsRelease(): String = Build.VERSION.RELEASE

    @JvmStatic
    fun getSdkVersion(): String = Build.VERSION.SDK_INT.toString()

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER

    @JvmStatic
    fun getModel(): String = Build.MODEL

    /** The device's time zone id, e.g. "Europe/Berlin". */
    @JvmStatic
    fun getTimeZoneName(): String = TimeZone.getDefault().id
}
