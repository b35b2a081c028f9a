/*
 * Supplies StubMigrationRepository objects through the javax.inject Provider interface and builds
 * each one with the no-argument constructor.
 */
package com.fenvevo.merchant.reader.identitylib.stub;

import javax.inject.Provider;

public final class StubMigrationRepository_Factory implements Provider<StubMigrationRepository> {
  @Override
  public StubMigrationRepository get() {
    return newInstance();
  }

  public static StubMigrationRepository_Factory create() {
    // Returns the shared factory rather than a new one. The factory has no fields, so one instance
    // can serve every caller.
    return InstanceHolder.getInstance();
  }

  public static StubMigrationRepository newInstance() {
    return new StubMigrationRepository();
  }

  public static final class InstanceHolder {
    private static final StubMigrationRepository_Factory INSTANCE = new StubMigrationRepository_Factory();

    private InstanceHolder() {}

    public static StubMigrationRepository_Factory getInstance() {
      return INSTANCE;
    }
  }
}
