/*
 * Factory that builds a MigrationTrialHelper around the repository its provider returns; get
 * builds a new helper on every call, and newInstance constructs one from a repository passed in
 * directly.
 */
package com.fenvevo.migration;

import va.a_2;

public final class MigrationTrialHelper_Factory implements a_2 {
    private final a_2<MigrationTrialRepository> repositoryProvider;

    public MigrationTrialHelper_Factory(a_2<MigrationTrialRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override // va.a_2
    public MigrationTrialHelper get() {
        // The repository is fetched at build time, not when the factory is created.
        return newInstance(this.repositoryProvider.get());
    }

    public static MigrationTrialHelper_Factory create(a_2<MigrationTrialRepository> repositoryProvider) {
        return new MigrationTrialHelper_Factory(repositoryProvider);
    }

    public static MigrationTrialHelper newInstance(MigrationTrialRepository migrationTrialRepository) {
        return new MigrationTrialHelper(migrationTrialRepository);
    }
}
