/*
 * Reduces a suggested task availability result to its isAvailable flag, as a function passed to
 * map.
 */
package com.elmemex.taskmanagement.list

import unnamed.SuggestedTaskAvailability

/**
 * Suggestion availability data forwarder.
 */
internal object AvailabilityGetter : Function1<SuggestedTaskAvailability, Boolean> {

    override fun invoke(p1 : SuggestedTaskAvailability) : Boolean {
        return p1.isAvailable
    }
}
