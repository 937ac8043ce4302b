package unnamed

/** The nudge feed's second names of things that exist under another. */
typealias NoNudge = EmptyValue
typealias NudgeErrorKind = ResponseStatus
typealias SurveyAnswerContainer = SurveyAnswerContainerViewModel
