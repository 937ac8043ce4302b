/*
 * Manages a component's lifecycle: initialize builds the store, then the job runner and
 * repository, attaches the configured tasks, and calls the subclass hooks; reset cancels the tasks
 * and swaps in no-op parts. Subclasses supply the store and repository factories and may override
 * the four hooks. Shared SdkCore state decides whether uploads run and supplies the task context.
 */
package unnamed

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean

abstract class ComponentInitializer<T, in CONFIG_TYPE : LogSdkOptions.ComponentOptions> {
    /**
     * No-op defaults let the getters return usable objects before initialize and after reset.
     */
    private var _store : ChannelSource<T> = NoOpChannelSource()
    private var _repository : DataRepository = NoOpDataRepository()
    private var _jobRunner : JobRunner = NoOpJobRunner()
    private val _tasks = mutableListOf<SdkTask>()
    private val _initialized = AtomicBoolean(false)

    abstract fun createStore(context : Context, configuration : CONFIG_TYPE) : ChannelSource<T>
    abstract fun createRepository(configuration : CONFIG_TYPE) : DataRepository
    open fun onConfigured(context : Context, configuration : CONFIG_TYPE) {
        return
    }
    open fun onInitialized(context : Context) {
        return
    }

    open fun onResetStart() {
        return
    }
    open fun onResetEnd() {
        return
    }

    fun getStore() : ChannelSource<T> = _store
    fun getRepository() : DataRepository = _repository

    fun isInitialized() : Boolean = _initialized.get()
    fun initialize(
        context       : Context,
        configuration : CONFIG_TYPE
    ) {
        // Initialization runs only once until reset clears the flag.
        if (!_initialized.get()) {
            // Set the SDK components
            _store      = createStore(context, configuration)
            // Must follow createStore, since the scheduled runner takes its scope from the new
            // store.
            configureJobRunner(configuration)
            // Initialize the tasks
            val core : SdkCore              = SdkCore.INSTANCE
            val taskContext : TaskContext   = TaskContext(context, core.environment, core.appVersion, core.eventSubscriber.status)
            // Each task is kept for later cancelling, given the task context and made the
            // subscriber's listener.
            registerTasks(
                tasks    = configuration.getTasks(),
                provider = taskContext,
                subscriber   = core.eventSubscriber
            )
            // Reflect contracted configuration settings
            onConfigured(context, configuration)
            // Set initialized
            _initialized.set(true)
            // Runs after the flag is set, so isInitialized is already true inside this hook.
            onInitialized(context)
        }
    }

    fun registerTasks(
        tasks    : List<SdkTask>,
        provider : TaskContext,
        subscriber   : EventSubscriber
    ) {
        tasks.forEach { task ->
            _tasks.add(task)
            task.attach(provider)
            subscriber.setListener(task)
        }
    }

    fun configureJobRunner(configuration : CONFIG_TYPE) {
        val core = SdkCore.INSTANCE
        // The repository is only created when uploads are enabled; otherwise the no-op one stays.
        _jobRunner =
            if (core.isUploadEnabled) {
                // Configure job dependencies
                _repository = createRepository(configuration)
                ScheduledJobRunner(
                    _store.getScope(),
                    _repository,
                    core.batchSubmitter,
                    core.jobRunner,
                    core.applicationCode,
                    core.deviceId
                )
            } else {
                NoOpJobRunner()
            }
        // Whichever runner was chosen, the no-op one included, is told onShown.
        _jobRunner.onShown()
    }

    fun reset() {
        if (_initialized.get()) {
            // Cancel all tasks
            cancelTasks()
            // Stop the job runner and fall back to no-op components
            _jobRunner.onHidden()
            // The runner is told onHidden before being replaced, and the store is dropped.
            _store = NoOpChannelSource()
            _jobRunner = NoOpJobRunner()
            // Do any cleanup requested by instantiation
            onResetStart()
            // Reset
            _initialized.set(false)
            onResetEnd()
        }
    }

    /**
     * Clearing the list keeps a later initialize from cancelling or holding the old tasks.
     */
    fun cancelTasks() {
        _tasks.forEach { task ->
            with(task) {
                cancel()
            }
        }
        _tasks.clear()
    }
}
