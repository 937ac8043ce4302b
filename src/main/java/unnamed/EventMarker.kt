/*
 * Declares nothing beyond ContextListener, so each implementer is a ContextListener.
 */
package unnamed

interface EventMarker : ContextListener
