/*
 * Keeps one EventLoop per thread in a ThreadLocal. current creates and stores a loop the first
 * time a thread uses it, while reset and setCurrent overwrite that thread's slot directly.
 */
package unnamed

object ThreadLocalEventLoopHolder {

    // ThreadLocal实例，用于获取当前线程的EventLoop
    val eventLoop: ThreadLocal<EventLoop?> = ThreadLocalFactory.create(name = ThreadLocalName("ThreadLocalEventLoop"))

    // 获取当前线程的事件循环（可能为null）
    fun currentOrNull(): EventLoop? = eventLoop.get()

    // 获取当前线程的事件循环，如果没有，则创建并设置
    fun current(): EventLoop {
        // 先尝试获取当前线程的事件循环
        val current: EventLoop? = eventLoop.get()
        // 如果已经存在，则直接返回
        if (current != null) return current
        // 否则创建一个新的事件循环并设置到当前线程中
        val newEventLoop = createEventLoop()
        eventLoop.set(newEventLoop)
        return newEventLoop
    }

    // 重置当前线程的事件循环
    fun reset() {
        // After this, the next current call on this thread creates a new loop.
        eventLoop.set(null)
    }

    // 设置当前线程的事件循环
    fun setCurrent(eventLoop: EventLoop?) {
        this.eventLoop.set(eventLoop)
    }
}
