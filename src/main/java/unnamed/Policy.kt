package unnamed

import com.google.gson.annotations.SerializedName

/** The current version of the terms of use and privacy policy that every user must accept. */
class Policy(@SerializedName("version") val version: Int)
