/*
 * Registers monitoring objects with Toothpick. PythiaMonitoringLogger is bound to a provider that
 * builds a PythiaLoggerHelper from the context, the app configuration and a device id DAO. Because
 * the binding is a singleton in scope, the provider runs at most once per scope, and every
 * injection in that scope shares one logger. PythiaTagsHelper is also bound as a scope singleton.
 */
package com.fenvevo.base.analytics.di

import android.content.Context
import com.fenvevo.base.analytics.model.AppConfiguration
import com.fenvevo.base.analytics.monitoring.PythiaLoggerHelper
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger
import com.fenvevo.base.analytics.monitoring.PythiaTagsHelper
import com.fenvevo.pythia.kit.PreferencesDeviceIdDao
import javax.inject.Provider
import toothpick.config.Module
import java.util.UUID

class ToothpickMonitoringModule(
  context: Context,
  appConfiguration: AppConfiguration,
) : Module() {

  companion object {

    const val PYTHIA_API_KEY = "YOUR_PYTHIA_API_KEY"
  }

  init {
    bind(PythiaMonitoringLogger::class.java)
      .toProviderInstance(object : Provider<PythiaMonitoringLogger> {
        override fun get(): PythiaMonitoringLogger {
          // A Java constructor takes its arguments by position. The server environment starts
          // empty, until setServerEnvironment.
          return PythiaLoggerHelper(
            context,
            PYTHIA_API_KEY, PreferencesDeviceIdDao(
              context = context,
              initialValue = UUID.randomUUID()
                .toString()
            ),
            true,
            appConfiguration,
            ""
          )
        }
      })
      .providesSingletonInScope()

    bind(PythiaTagsHelper::class.java)
      .singletonInScope()
  }
}
