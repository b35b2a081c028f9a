/*
 * Gates migration retries with a growing wait after failures. All state is the single record in
 * the repository: canTry checks a timestamp against that record's earliest retry time,
 * recordFailedTrial overwrites the record with a wait derived from the previous one, and
 * recordSuccessfulTrial clears it so the next attempt is allowed at once.
 */
package com.fenvevo.migration

import javax.inject.Inject

class MigrationTrialHelper @Inject constructor(
    private val repository: MigrationTrialRepository
) {

    companion object {
        private const val DAY_TO_MILLISECONDS: Int = 24 * 60 * 60 * 1000
    }

    private fun calculateRequiredDaysBeforeNextSoftTrial(): Int {
        val lastMigrationTrialInfo = repository.getLastMigrationTrialInfo()
        // The SOFT wait grows 1, 2, 4, then 7 days and stays at 7; any stored value other than 1
        // or 2, including 4 or 7, maps to 7.
        return lastMigrationTrialInfo?.let {
            when (it.requiredDaysBeforeNextTrial) {
                1 -> {
                    2 // trial in two days
                }

                2 -> {
                    4 // trial in four days
                }

                else -> {
                    7
                }
            }
        } ?: 1 // very first trial is the next day
    }

    private fun getEarliestTimeToTry(trialInfo: MigrationTrialInfo): Long {
        // The wait is multiplied as Int: a 7-day wait adds 7 × 86,400,000 = 604,800,000 ms to the
        // stored timestamp.
        return trialInfo.timestamp + (trialInfo.requiredDaysBeforeNextTrial * DAY_TO_MILLISECONDS)
    }

    private fun getNextTrialInfo(
        timestamp: Long,
        migrationTrialIntensity: MigrationTrialIntensity = MigrationTrialIntensity.SOFT
    ): MigrationTrialInfo {
        val daysBeforeNextTrial = when (migrationTrialIntensity) {
            MigrationTrialIntensity.SOFT -> {
                calculateRequiredDaysBeforeNextSoftTrial()
            }

            MigrationTrialIntensity.ROUGH -> {
                // Storing 1 means a later SOFT failure continues the chain at 2 days.
                1 // always next day
            }
        }
        return MigrationTrialInfo(timestamp, daysBeforeNextTrial)
    }

    fun canTry(timestamp: Long): Boolean {
        val lastMigrationTrialInfo = repository.getLastMigrationTrialInfo()
        // The comparison is strictly greater, so a call at exactly the earliest time is still
        // refused.
        return lastMigrationTrialInfo == null || (timestamp > getEarliestTimeToTry(lastMigrationTrialInfo))
    }

    fun recordFailedTrial(
        timestamp: Long,
        migrationTrialIntensity: MigrationTrialIntensity = MigrationTrialIntensity.SOFT
    ) {
        repository.persistLastMigrationTrialInfo(getNextTrialInfo(timestamp, migrationTrialIntensity))
    }

    fun recordSuccessfulTrial() {
        repository.clearMigrationTrialInfo()
    }
}
