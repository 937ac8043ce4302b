package com.elmemex.taskmanagement.list

import unnamed.jt2
import unnamed.mk

/**
 * Permission status zipper.
 */
internal class PermissionZipper<T1, T2, R> : mk<T1, T2, R> {

    /**
     * Pairs the two flags. The casts throw if either value is not a Boolean.
     */
    override fun apply(tasksCreatePermission : T1, suggestionAvailable : T2) : R {
        return jt2(tasksCreatePermission as Boolean, suggestionAvailable as Boolean) as R
    }
}
