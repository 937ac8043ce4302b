/*
 * Declares one method that yields a Firebase Component for a given class.
 */
package unnamed;

import com.google.firebase.components.Component;

public interface ComponentFactory {

    <T> Component<T> create(Class<T> clazz);

}
