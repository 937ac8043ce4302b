/*
 * Creates an ExecutorWrapper around a new single-thread executor from Executors.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class ExecutorFactory {

    @SuppressLint("ThreadPoolCreation")
    public static Executor createSingleThreadExecutor() {
        return new ExecutorWrapper(Executors.newSingleThreadExecutor());
    }

}
