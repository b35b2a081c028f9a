/*
 * Hands out new FirebaseWrapperStub objects, one for each get or newInstance call, while create
 * always returns the same factory.
 */
package com.fenvevo.merchant.reader.tracking.stub;

import javax.inject.Provider;

public final class FirebaseWrapperStub_Factory implements Provider<FirebaseWrapperStub> {
  @Override
  public FirebaseWrapperStub get() {
    return newInstance();
  }

  public static FirebaseWrapperStub_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static FirebaseWrapperStub newInstance() {
    return new FirebaseWrapperStub();
  }

  public static final class InstanceHolder {
    /**
     * Built once, when InstanceHolder is first used. The holder's private constructor keeps other
     * code from instantiating the holder.
     */
    private static final FirebaseWrapperStub_Factory INSTANCE = new FirebaseWrapperStub_Factory();

    private InstanceHolder() {}

    public static FirebaseWrapperStub_Factory getInstance() {
      return INSTANCE;
    }
  }
}
