package unnamed

/**
 * Holds details of an Android process.
 *
 * @property processName name of this process.
 * @property pid process id.
 * @property importance importance level of this process.
 * @property isDefaultProcess whether this is the default process.
 */
public class ProcessDetails(
    public val processName: String,
    public val pid: Int,
    public val importance: Int,
    public val isDefaultProcess: Boolean
) {
    /**
     * All four fields must match. A process whose importance alone changed is therefore unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProcessDetails) return false

        if (processName != other.processName) return false
        if (pid != other.pid) return false
        if (importance != other.importance) return false
        return isDefaultProcess == other.isDefaultProcess
    }

    /**
     * The hash uses the same four fields as equals, with isDefaultProcess counted as 1 or 0, so
     * equal details hash equally.
     */
    override fun hashCode(): Int {
        var result = processName.hashCode()
        result = 31 * result + pid.hashCode()
        result = 31 * result + importance.hashCode()
        result = 31 * result + (if (isDefaultProcess) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ProcessDetails(processName=$processName, pid=$pid, importance=$importance," +
                " isDefaultProcess=$isDefaultProcess)"
    }
}
