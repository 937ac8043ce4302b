/*
 * Contract for lending out instances and taking them back, singly or many.
 */
package unnamed;

public interface ObjectPool<T> {
    T acquire();

    boolean release(T instance);

    void releaseAll(T[] instances, int instanceCount);
}
