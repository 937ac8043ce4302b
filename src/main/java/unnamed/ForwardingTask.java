package unnamed;

/**
 * Owns and forwards execution to a specific task instance.
 */
public final class ForwardingTask extends BaseTask {

  public final TaskOwner owner;
  public final BaseTask delegate;

  /**
   * scheduler goes to BaseTask; run() itself only forwards to TaskOwner.runTask.
   */
  public ForwardingTask(TaskOwner owner, TaskScheduler scheduler, BaseTask delegate) {
    super(scheduler);
    this.owner = owner;
    this.delegate = delegate;
  }

  @Override
  public final void run() {
    // The delegate is not run directly; TaskOwner.runTask decides how it executes.
    TaskOwner.runTask(owner, delegate);
  }
}
