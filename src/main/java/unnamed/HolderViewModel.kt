package unnamed

/** The view model that a [ContextAwareViewModelHolder] holds while attached to a context. */
interface HolderViewModel
