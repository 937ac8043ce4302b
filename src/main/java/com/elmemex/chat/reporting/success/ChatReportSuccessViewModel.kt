/*
 * Holds the success screen's title and subtitle. The factory fills both from localized strings and
 * passes the company name only to the subtitle.
 */
package com.elmemex.chat.reporting.success

import unnamed.LocalizedStrings

data class ChatReportSuccessViewModel(
    val title: String,
    val subtitle: String
) {
    companion object Factory {
        fun createForCompany(companyName: String): ChatReportSuccessViewModel {
            return ChatReportSuccessViewModel(
                title = LocalizedStrings.getChatReportMessageSuccessTitle(),
                subtitle = LocalizedStrings.getChatReportMessageSuccessSubtitle(companyName)
            )
        }
    }
}
