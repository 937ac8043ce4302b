package unnamed

/** The icons that rows take from the theme: IconDrawables' icons. */
typealias ThemeIcons = IconDrawables
