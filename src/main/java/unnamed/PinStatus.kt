package unnamed

import com.google.gson.annotations.SerializedName

/** The pins that can be given as cheers (GET pins/cheers). */
data class PinStatus(@SerializedName("pins") val pins: List<Pin>)

/** The company's whole pin catalogue (GET pins), a list of pins as [PinStatus] holds the cheers. */
typealias PinList = PinStatus
