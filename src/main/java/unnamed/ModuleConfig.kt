package unnamed

/** The configuration a [ModuleInitializer] was set up with. */
interface ModuleConfig
