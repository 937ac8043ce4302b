package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Node that can be paused, cancelled and linked to a parent.
 */
public abstract class TaskNode {

    /**
     * Indicates whether this node is paused or not.
     */
    public boolean paused = false;

    /**
     * Indicates whether this node is cancelled.
     */
    public AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * The parent of this node.
     */
    public TaskNodeParent parent;

    /**
     * Event key context of this node.
     *
     * @return The event key context.
     */
    public abstract EventKey getContext();

    /**
     * Creates a new node that has the specified context.
     *
     * @param context Event key context.
     * @return The newly created node.
     */
    public abstract TaskNode withContext(EventKey context);

    /**
     * Tests whether the specified node is the same of this one.
     *
     * @param node The node to test.
     * @return True if the nodes are the same.
     */
    public abstract boolean isSameNode(TaskNode node);

    /**
     * Creates the node body.
     *
     * @param source The event source.
     * @param context Context of the node call.
     * @return The body.
     */
    public abstract NodeBody createBody(EventSource source, EventKey context);

    /**
     * Attach the specified body to this node.
     *
     * @param body The body to attach.
     */
    public abstract void attachBody(NodeBody body);

    /**
     * Handles an event sent to this node.
     *
     * @param event  The event.
     * @return True if the event was handled, false otherwise.
     */
    public abstract boolean handleEvent(NodeEvents.Event event);

    /**
     * Handle the result of the node.
     *
     * @param result The node result.
     */
    public abstract void handleResult(NodeResult result);

    /**
     * Returns whether this task is paused.
     *
     * @return True if the task is paused.
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * Returns whether this task is cancelled or not.
     *
     * @return True if the task is cancelled.
     */
    public boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Sets whether the task is paused.
     *
     * @param value The paused value.
     */
    public void setPaused(final boolean value) {
        paused = value;
    }

    /**
     * Links this task to the specified parent.
     * <p>
     * This node must be not cancelled and the parent must be not set yet.
     *
     * @param parent The parent.
     */
    public void setParent(final TaskNodeParent parent) {
        // A node may gain a parent only once, and never after it is cancelled.
        Checks.checkState(!isCancelled());
        Checks.checkState(this.parent == null);
        this.parent = parent;
    }

    /**
     * Cancels this task and notifies the parent, if any.
     */
    public void cancel() {
        // The compare-and-set means the parent is notified at most once, even if cancel races. A
        // node without a parent is still marked cancelled. The flag is never cleared here, so a
        // cancelled node stays cancelled.
        if (cancelled.compareAndSet(false, true) && (parent != null)) {
            parent.onNodeCancelled(this);
            // The link is dropped after notifying, so a cancelled node keeps no reference to its
            // parent.
            parent = null;
        }
    }
}
