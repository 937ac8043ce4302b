/*
 * Marks a ContextListener as a ReadableSource and adds no members of its own.
 */
package unnamed

interface ReadableSource : ContextListener
