package util

/**
 * Keeps the last /proc/stat sample per "cpu" line, so the next sample can compute the load since.
 * Callers synchronize on this object.
 */
object CpuUtils {
    /**
     * Null until the first sample is kept.
     */
    var lastStats: ArrayList<CpuStat?>? = null

    class CpuStat(val busyTime: Float, val totalTime: Float)

    /**
     * Reads one "cpu" line of /proc/stat (user nice system idle iowait irq softirq ...); index 0
     * is the aggregate "cpu" line, index n the line of core n-1. Null when the line does not fit.
     */
    fun parseCpuLine(index: Int, line: String): CpuStat? {
        val fields = line.trim().split(Regex("\\s+"))
        val name = if (index == 0) "cpu" else "cpu${index - 1}"
        /**
         * Fewer than 8 fields or a name out of place gives null.
         */
        if (fields.size < 8 || fields[0] != name) return null
        val values = fields.subList(1, 8).map { it.toFloatOrNull() ?: return null }
        /**
         * Busy is user+nice+system+irq+softirq; total adds idle and iowait. E.g. 10 2 8 70 5 3 2
         * gives busy 25, total 100.
         */
        val busy = values[0] + values[1] + values[2] + values[5] + values[6]
        return CpuStat(busy, busy + values[3] + values[4])
    }
}
