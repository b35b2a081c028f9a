/*
 * Implements MigrationTrialRepository without storage: persisting and clearing do nothing, and
 * reading always returns null, so no earlier migration trial is seen.
 */
package com.fenvevo.merchant.reader.identitylib.stub

import com.fenvevo.migration.MigrationTrialInfo
import com.fenvevo.migration.MigrationTrialRepository
import javax.inject.Inject

class StubMigrationRepository @Inject constructor() : MigrationTrialRepository {
    override fun persistLastMigrationTrialInfo(migrationTrialInfo: MigrationTrialInfo) = Unit

    override fun getLastMigrationTrialInfo(): MigrationTrialInfo? = null

    override fun clearMigrationTrialInfo() = Unit
}
