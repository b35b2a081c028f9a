/*
 * Builds PythiaExporter from a Pythia instance and a PythiaExporterLogMapper. Both come from
 * providers stored at construction; get resolves them in that order on each call and passes them
 * to newInstance, which builds a new exporter.
 */
package com.fenvevo.base.analytics.observability.exporters;

import com.fenvevo.pythia.kit.Pythia;

import inject.Provider;

public final class PythiaExporter_Factory implements Provider<PythiaExporter> {
  private final Provider<Pythia> pythiaProvider;

  private final Provider<PythiaExporterLogMapper> pythiaExporterLogMapperProvider;

  public PythiaExporter_Factory(Provider<Pythia> pythiaProvider,
      Provider<PythiaExporterLogMapper> pythiaExporterLogMapperProvider) {
    this.pythiaProvider = pythiaProvider;
    this.pythiaExporterLogMapperProvider = pythiaExporterLogMapperProvider;
  }

  @Override
  public PythiaExporter get() {
    // Fetches the Pythia instance before the mapper, and every call yields a fresh exporter.
    return newInstance(pythiaProvider.get(), pythiaExporterLogMapperProvider.get());
  }

  public static PythiaExporter_Factory create(Provider<Pythia> pythiaProvider,
      Provider<PythiaExporterLogMapper> pythiaExporterLogMapperProvider) {
    return new PythiaExporter_Factory(pythiaProvider, pythiaExporterLogMapperProvider);
  }

  public static PythiaExporter newInstance(Pythia pythia,
      PythiaExporterLogMapper pythiaExporterLogMapper) {
    return new PythiaExporter(pythia, pythiaExporterLogMapper);
  }
}
