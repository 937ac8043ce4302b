package unnamed

import java.lang.reflect.InvocationTargetException

/**
 * Supertype for all plugin types.
 */
public interface PluginDescriptor {

  /** Provide the name of the plugin. */
  public val name: String

  /**
   * Instantiates the plugin.
   *
   * @param loadedPlugins [PluginDescriptor] instances.
   * @return An instance of the plugin.
   */
  @Throws(
    IllegalAccessException::class,
    InstantiationException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class
  )
  /**
   * Receives every loaded descriptor. Java callers must catch the reflection exceptions listed
   * above; Kotlin callers need not.
   */
  public fun instantiate(loadedPlugins: List<PluginDescriptor>): Plugin

  /**
   * The priority of this plugin.
   *
   * @return An int value.
   */
  public fun getPriority(): Int
}
