package unnamed

/** The refer screen's name for the company's invite to join it in one language. */
typealias CompanyInvite = CompanyReferral
