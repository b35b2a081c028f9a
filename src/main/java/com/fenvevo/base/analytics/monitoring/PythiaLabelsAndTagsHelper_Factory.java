/*
 * Supplies PythiaLabelsAndTagsHelper objects. create returns the single shared factory from
 * InstanceHolder, while get and newInstance each construct a new helper.
 */
package com.fenvevo.base.analytics.monitoring;

import javax.inject.Provider;

public final class PythiaLabelsAndTagsHelper_Factory implements Provider {
  @Override
  public PythiaLabelsAndTagsHelper get() {
    return newInstance();
  }

  public static PythiaLabelsAndTagsHelper_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static PythiaLabelsAndTagsHelper newInstance() {
    return new PythiaLabelsAndTagsHelper();
  }

  public static final class InstanceHolder {
    /**
     * Created once, when InstanceHolder is first touched, through Java class initialisation.
     */
    private static final PythiaLabelsAndTagsHelper_Factory INSTANCE = new PythiaLabelsAndTagsHelper_Factory();

    private InstanceHolder() {}

    public static PythiaLabelsAndTagsHelper_Factory getInstance() {
      return INSTANCE;
    }
  }
}
