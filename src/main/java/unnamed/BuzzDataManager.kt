package unnamed

/** The pages of buzz of one topic ([PhotoListPagination]), as the topic's list page names it. */
typealias BuzzDataManager = PhotoListPagination
