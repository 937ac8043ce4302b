/*
 * Abstract base that is both an ErrorHandler and a CardItem, and adds no members of its own.
 */
package unnamed

abstract class BaseCardViewModel: ErrorHandler(), CardItem
