package unnamed

/** A card model, the contract that [BaseCardViewModel] gives its subclasses beside error handling. */
interface CardItem
