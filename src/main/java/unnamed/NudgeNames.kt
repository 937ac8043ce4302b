package unnamed

/** The nudge feed's second names of things that exist under another. */
typealias NoNudge = EmptyValue
typealias NudgeErrorKind = ResponseStatus
typealias Conductor = com.bluelinelabs.conductor.Conductor
typealias SurveyAnswerContainer = SurveyAnswerContainerViewModel
