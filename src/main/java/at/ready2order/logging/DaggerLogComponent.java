/*
 * Builds the set of Timber trees that the Logger uses, with RemoteLogTree on top of a
 * database-backed LogRepository and an OkHttp log sync adapter. Factory.create rejects null
 * inputs, makes fresh module instances and hands everything to initialize, which only wires
 * providers. Nothing is built until inject first asks for the tree set. That call walks the chain:
 * the trees need the remote tree, which needs the repository (the DAO, then the database from the
 * Application), the sync adapter (HTTP client, JSON parser, device properties, server URL) and the
 * remote log settings.
 */
package at.ready2order.logging;

import android.app.Application;

import at.ready2order.logging.data.json.MoshiLogJsonParser;
import at.ready2order.logging.inject.LogDatabaseModule;
import at.ready2order.logging.inject.LogSyncModule;
import at.ready2order.logging.inject.LogTreeModule;
import at.ready2order.logging.repo.LogDatabase;
import at.ready2order.logging.repo.LogRepository;
import at.ready2order.logging.sync.OkHttpLogSyncAdapter;
import at.ready2order.logging.tree.RemoteLogTree;

import dao.LogDao;

import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import properties.DevicePropertiesSource;

import settings.RemoteLogSettings;

import timber.log.Timber;

/**
 * Dependency graph of the logging trees, over LogDatabaseModule, LogSyncModule and LogTreeModule;
 * the database, the HTTP client and the tree set are built once per component.
 */
public final class DaggerLogComponent {
  public final DaggerLogComponent logComponent = this;

  public javax.inject.Provider<Application> applicationProvider;

  public javax.inject.Provider<DevicePropertiesSource> devicePropertiesSourceProvider;

  public javax.inject.Provider<HttpUrl> endpointHttpUrlProvider;

  public javax.inject.Provider<RemoteLogSettings> remoteLogSettingsProvider;

  public javax.inject.Provider<LogDatabase> provideLogDatabaseProvider;

  public javax.inject.Provider<LogDao> provideLogDaoProvider;

  public javax.inject.Provider<LogRepository> logRepositoryProvider;

  public javax.inject.Provider<OkHttpClient> provideOkHttpClientProvider;

  public javax.inject.Provider<MoshiLogJsonParser> moshiLogJsonParserProvider;

  public javax.inject.Provider<OkHttpLogSyncAdapter> okHttpLogSyncAdapterProvider;

  public javax.inject.Provider<RemoteLogTree> remoteLogTreeProvider;

  public javax.inject.Provider<Set<Timber.Tree>> provideLogTreesProvider;

  private DaggerLogComponent(final LogDatabaseModule logDatabaseModuleParam,
      final LogSyncModule logSyncModuleParam, final LogTreeModule logTreeModuleParam,
      final Application applicationParam, final DevicePropertiesSource devicePropertiesSourceParam,
      final HttpUrl endpointHttpUrlParam, final RemoteLogSettings remoteLogSettingsParam) {
    initialize(logDatabaseModuleParam, logSyncModuleParam, logTreeModuleParam, applicationParam,
        devicePropertiesSourceParam, endpointHttpUrlParam, remoteLogSettingsParam);
  }

  public static Factory factory() {
    return new Factory();
  }

  private void initialize(final LogDatabaseModule logDatabaseModuleParam,
      final LogSyncModule logSyncModuleParam, final LogTreeModule logTreeModuleParam,
      final Application applicationParam, final DevicePropertiesSource devicePropertiesSourceParam,
      final HttpUrl endpointHttpUrlParam, final RemoteLogSettings remoteLogSettingsParam) {
    // Every provider must be assigned after the providers it reads.
    this.applicationProvider = dagger.internal.InstanceFactory.create(applicationParam);
    this.devicePropertiesSourceProvider = dagger.internal.InstanceFactory.create(devicePropertiesSourceParam);
    this.endpointHttpUrlProvider = dagger.internal.InstanceFactory.create(endpointHttpUrlParam);
    this.remoteLogSettingsProvider = dagger.internal.InstanceFactory.create(remoteLogSettingsParam);
    // DoubleCheck.provider computes its value on the first get, whichever thread asks first, and
    // returns that same value to every later caller. The DAO is cached this way as well.
    this.provideLogDatabaseProvider = dagger.internal.DoubleCheck.provider(
        () -> logDatabaseModuleParam.provideLogDatabase(applicationProvider.get()));
    this.provideLogDaoProvider = dagger.internal.DoubleCheck.provider(
        () -> logDatabaseModuleParam.provideLogDao(provideLogDatabaseProvider.get()));
    // These plain lambdas build a new object on every get. The repository, the parser, the sync
    // adapter and the remote tree are made once per component only while the cached tree set
    // remains their sole reader.
    this.logRepositoryProvider = () -> new LogRepository(provideLogDaoProvider.get());
    this.provideOkHttpClientProvider = dagger.internal.DoubleCheck.provider(
        () -> logSyncModuleParam.provideOkHttpClient());
    this.moshiLogJsonParserProvider = () -> new MoshiLogJsonParser();
    this.okHttpLogSyncAdapterProvider = () -> new OkHttpLogSyncAdapter(provideOkHttpClientProvider.get(),
        moshiLogJsonParserProvider.get(), devicePropertiesSourceProvider.get(), endpointHttpUrlProvider.get());
    this.remoteLogTreeProvider = () -> new RemoteLogTree(logRepositoryProvider.get(),
        okHttpLogSyncAdapterProvider.get(), remoteLogSettingsProvider.get());
    this.provideLogTreesProvider = dagger.internal.DoubleCheck.provider(
        () -> logTreeModuleParam.provideLogTrees(remoteLogTreeProvider.get()));
  }

  /**
   * Every call hands the logger the same cached set. Only the first call builds the database, the
   * DAO, the HTTP client and the trees.
   */
  public void inject(Logger logger) {
    logger.setTrees(provideLogTreesProvider.get());
  }

  public static final class Factory {
    private Factory() {
    }

    /**
     * Each create call yields an independent component with its own modules and caches, so two
     * components would each build their own database and HTTP client.
     */
    public DaggerLogComponent create(Application app, DevicePropertiesSource collector,
        HttpUrl serverUrl, RemoteLogSettings remoteLogSettings) {
      dagger.internal.Preconditions.checkNotNull(app);
      dagger.internal.Preconditions.checkNotNull(collector);
      dagger.internal.Preconditions.checkNotNull(serverUrl);
      dagger.internal.Preconditions.checkNotNull(remoteLogSettings);
      return new DaggerLogComponent(new LogDatabaseModule(), new LogSyncModule(), new LogTreeModule(),
          app, collector, serverUrl, remoteLogSettings);
    }
  }
}
