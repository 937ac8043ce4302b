package unnamed

/** RxBinding's view events (RxView.clicks ...), as the completion rows import them. */
typealias RxView = com.jakewharton.rxbinding2.view.RxView
