/*
 * Holds an immutable snapshot of an insight's kind and its sorted user row models, built from an
 * InsightDetail. Equality by value makes two loads with identical content compare equal.
 */
package com.elmemex.insight.cheers.users

import unnamed.InsightDetail
import unnamed.InsightCheersUserViewModel
import unnamed.InsightType

class InsightCheersUsersViewModel(val insightKind: InsightType, val userViewModels: List<InsightCheersUserViewModel>) {
    companion object {
        fun fromInsightDetail(insightDetail: InsightDetail): InsightCheersUsersViewModel {
            // sorted() uses the users' natural ordering, so row order does not depend on the order
            // the data arrives in.
            val users = insightDetail.data.users.sorted()
            val userViewModels = users.map { user ->
                InsightCheersUserViewModel.from(user)
            }

            return InsightCheersUsersViewModel(
                insightKind = InsightType.from(insightDetail.kind),
                userViewModels = userViewModels
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsightCheersUsersViewModel) return false

        if (insightKind != other.insightKind) return false
        // List equality compares element by element in order, so a reordered list counts as
        // different.
        if (userViewModels != other.userViewModels) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, with multiplier 31, so equal
        // instances produce equal hashes.
        var result = insightKind.hashCode()
        result = 31 * result + userViewModels.hashCode()
        return result
    }

    override fun toString(): String {
        return "InsightCheersUsersViewModel(insightKind=$insightKind, userViewModels=$userViewModels)"
    }
}
