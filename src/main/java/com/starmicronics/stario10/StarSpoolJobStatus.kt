/*
 * Holds a read-only view of a spool job's state, which is filled in inside the module. Its
 * defaults are zero, Unknown and empty strings.
 */
package com.starmicronics.stario10

class StarSpoolJobStatus {
    var jobId: Int = 0
        internal set

    var elapsedTime: Int = 0
        internal set

    var jobState: SpoolJobState = SpoolJobState.Unknown
        internal set

    var jobReceivedInterface: SpoolJobReceivedInterface = SpoolJobReceivedInterface.Unknown
        internal set

    var appInfo: String = ""
        internal set

    var hostModel: String = ""
        internal set

    var hostOS: String = ""
        internal set

    var hostIpAddress: String = ""
        internal set

    /**
     * This default turns retry off, unlike the no-argument StarSpoolJobSettings, which keeps retry
     * on.
     */
    var jobSettings: StarSpoolJobSettings = StarSpoolJobSettings(false, 0, "")
        internal set

    override fun toString(): String {
        // jobSettings is printed through its own toString, so its fields appear inside this text.
        return "jobId : $jobId, jobState : $jobState, elapsedTime : $elapsedTime, jobReceivedInterface : $jobReceivedInterface, appInfo : $appInfo, hostModel : $hostModel, hostOS : $hostOS, hostIpAddress : $hostIpAddress, jobSettings : $jobSettings"
    }
}
