package util

import java.io.File
import java.io.FileFilter

/**
 * Accepts the per-core folders (cpu0, cpu1, ...) of /sys/devices/system/cpu.
 */
class CpuDirectoryFilter : FileFilter {
    /**
     * The whole name must match, so cpufreq and cpuidle are rejected.
     */
    override fun accept(file: File): Boolean = file.name.matches(Regex("cpu[0-9]+"))
}
