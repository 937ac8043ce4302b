/*
 * Pairs two zipped results, cast to Booleans, into a Pair returned as R.
 */
package com.elmemex.taskmanagement.list

import io.reactivex.functions.BiFunction

/**
 * Permission status zipper.
 */
internal class PermissionZipper<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {

    override fun apply(tasksCreatePermission : T1, suggestionAvailable : T2) : R {
        // Both inputs must be Booleans, or the casts throw.
        return Pair(tasksCreatePermission as Boolean, suggestionAvailable as Boolean) as R
    }
}
