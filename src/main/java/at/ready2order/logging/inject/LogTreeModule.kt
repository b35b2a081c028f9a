/*
 * Builds the singleton set of Timber trees used for logging. The choice rests on AppUtils flags
 * that are read once, when the set is provided. The remote tree is injected, while the other trees
 * are created here.
 */
package at.ready2order.logging.inject

import app.util.AppUtils

import at.ready2order.logging.tree.CrashlyticsLogTree
import at.ready2order.logging.tree.ConsoleLogTree
import at.ready2order.logging.tree.DiskLogTree
import at.ready2order.logging.tree.RemoteLogTree

import dagger.Module
import dagger.Provides

import timber.log.Timber.Tree

import javax.inject.Singleton

@Module
class LogTreeModule {

    @Singleton
    @Provides
    fun provideLogTrees(
        remoteLogTree: RemoteLogTree
    ): Set<Tree> {
        val logTrees = mutableSetOf<Tree>()
        // Console logging excludes all other trees. Otherwise Crashlytics and the remote tree are
        // always added, and the disk tree is added only when disk logging is on. For example, with
        // console off and disk on, the set holds three trees.
        if (AppUtils.getConsoleLogEnabled()) {
            logTrees.add(
                ConsoleLogTree()
            )
        } else {
            logTrees.add(CrashlyticsLogTree())
            logTrees.add(remoteLogTree)
            if (AppUtils.isDiskLogEnabled()) {
                logTrees.add(
                    DiskLogTree(),
                )
            }
        }
        return logTrees
    }
}
