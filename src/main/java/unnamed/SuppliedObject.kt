package unnamed

/** The object that [ObjectSupplier] makes, a new one for each caller. */
class SuppliedObject
