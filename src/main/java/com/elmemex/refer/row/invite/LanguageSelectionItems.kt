package com.elmemex.refer.row.invite

import unnamed.LanguageSelection

/** The property forms of the language selection's checks, as the refer header reads them. */
val LanguageSelection.hasTag: Boolean get() = hasTag()
val LanguageSelection.hasMultipleLanguages: Boolean get() = hasMultipleLanguages()
