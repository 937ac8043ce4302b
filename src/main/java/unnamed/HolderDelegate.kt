package unnamed

/** What a [Holder] hands its work to. */
interface HolderDelegate
