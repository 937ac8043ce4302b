package unnamed

import java.time.LocalDate

/**
 * What a knowledge rate insight shows: the group's rate (its bar in the colour of a high or low
 * rate) against the company's, what it says of the topic, the button to congratulate or encourage
 * the group, and the question asked with the answers given and what to follow up with.
 */
data class InsightKnowledgeRateModel(
    val barColor: Int,
    val percentageText: String,
    val companyAverageText: String,
    val highlightText: String,
    val messageText: String,
    val buttonText: String,
    val isButtonVisible: Boolean,
    val nudgeDate: String,
    val nudgeMessage: String,
    val correctAnswers: List<InsightKnowledgeRateRow>,
    val incorrectAnswers: List<InsightKnowledgeRateRow>,
    val followupMessage: String?
) {
    fun hasCorrectAnswers(): Boolean = correctAnswers.isNotEmpty()

    fun hasIncorrectAnswers(): Boolean = incorrectAnswers.isNotEmpty()

    fun hasFollowup(): Boolean = !followupMessage.isNullOrBlank()

    companion object {
        fun create(high: Boolean, rates: InsightHistogram, question: InsightTable, canMessageGroup: Boolean): InsightKnowledgeRateModel {
            fun rows(answers: List<InsightTable.Answer>?) = answers.orEmpty().map { InsightKnowledgeRateRow("${it.share}%", it.answer) }
            return InsightKnowledgeRateModel(
                barColor = if (high) ThemeColors.colorActionSuccess else ThemeColors.errorColor,
                percentageText = "${rates.rate}%",
                companyAverageText = "${rates.companyRate}%",
                highlightText = rates.topic,
                messageText = if (high) LocalizedStrings.getInsightDetailHighKnowledgeRateMessage(rates.topic)
                    else LocalizedStrings.getInsightDetailLowKnowledgeRateMessage(rates.topic),
                buttonText = if (high) LocalizedStrings.getInsightDetailCongratulateButtonTitle()
                    else LocalizedStrings.getInsightDetailEncourageButtonTitle(),
                isButtonVisible = canMessageGroup,
                nudgeDate = question.askedOn?.let { DateFormats.formatFullDate(LocalDate.parse(it)) }.orEmpty(),
                nudgeMessage = question.question.orEmpty(),
                correctAnswers = rows(question.correctAnswers),
                incorrectAnswers = rows(question.incorrectAnswers),
                followupMessage = question.followUp
            )
        }
    }
}
