/*
 * A Dagger module that provides a single Room LogDatabase stored in the file "r2o.db" and exposes
 * that same instance's LogDao.
 */
package at.ready2order.logging.inject

import android.app.Application

import androidx.room.Room

import at.ready2order.logging.repo.LogDatabase

import dagger.Module
import dagger.Provides

import dao.LogDao

import javax.inject.Singleton

@Module
class LogDatabaseModule {

    @Singleton
    @Provides
    fun provideLogDatabase(app: Application): LogDatabase =
        Room.databaseBuilder(app, LogDatabase::class.java, "r2o.db")
            .build()

    @Singleton
    @Provides
    fun provideLogDao(logDatabase: LogDatabase): LogDao = logDatabase.logDao()
}
