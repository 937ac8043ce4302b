package unnamed

interface ResultProvider2 {

    // Does nothing by default.
    suspend fun load() {
    }

    fun isEnabled(): Boolean?

    fun getConfig(): ResultConfig

    fun getScore(): Double?
}
