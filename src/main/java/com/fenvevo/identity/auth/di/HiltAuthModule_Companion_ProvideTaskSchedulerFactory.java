/*
 * Supplies a TaskScheduler without any dependencies. create() returns the single factory held by
 * InstanceHolder, and each get() asks HiltAuthModule.Companion for a scheduler, then passes it to
 * NetworkUtils2.checkNotNull.
 */
package com.fenvevo.identity.auth.di;

import app.dialog.NetworkUtils2;

import com.fenvevo.identity.auth.helper.TaskScheduler;

import va.Provider;

public final class HiltAuthModule_Companion_ProvideTaskSchedulerFactory implements Provider<TaskScheduler> {
  @Override
  public TaskScheduler get() {
    return provideTaskScheduler();
  }

  public static HiltAuthModule_Companion_ProvideTaskSchedulerFactory create() {
    return InstanceHolder.instance();
  }

  public static TaskScheduler provideTaskScheduler() {
    TaskScheduler scheduler = HiltAuthModule.Companion.provideTaskScheduler();
    NetworkUtils2.checkNotNull(scheduler);
    return scheduler;
  }

  /**
   * Holds the one factory instance. It is created when this nested class is first initialized
   * through instance().
   */
  public static final class InstanceHolder {
    private static final HiltAuthModule_Companion_ProvideTaskSchedulerFactory INSTANCE = new HiltAuthModule_Companion_ProvideTaskSchedulerFactory();

    private InstanceHolder() {}

    public static HiltAuthModule_Companion_ProvideTaskSchedulerFactory instance() {
      return INSTANCE;
    }
  }
}
