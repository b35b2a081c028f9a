/*
 * Builds, once at class load, an abstract public class descriptor whose short name comes from
 * CONTINUATION_INTERFACE_FQ_NAME, placed in an empty package fragment of ERROR_MODULE under
 * COROUTINES_PACKAGE_FQ_NAME. It gets one type parameter T, then a type constructor over that
 * parameter list, and is published as ANY_TYPE.
 */
package builtins;

import descriptors.ClassConstructorDescriptor;
import descriptors.DescriptorVisibilities;
import descriptors.Modality;

import errors.ErrorUtils;

import impl.ClassConstructorDescriptorImpl;
import impl.EmptyPackageFragment;
import impl.MutableClassDescriptor;
import impl.TypeParameterDescriptorImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import names.Name;

import storage.StorageManager;

import types.ClassTypeConstructor;
import types.Variance;

import app.printer.result.ByteUtils;

public final class AnyType {
  public static final MutableClassDescriptor ANY_TYPE;

  static {
    StorageManager storageManager;
    // One NO_LOCKS storage manager is shared by the descriptor and its type parameter.
    MutableClassDescriptor descriptor = new MutableClassDescriptor(new EmptyPackageFragment(ErrorUtils.ERROR_MODULE, BuiltInNames.COROUTINES_PACKAGE_FQ_NAME), BuiltInNames.CONTINUATION_INTERFACE_FQ_NAME.shortName(), storageManager = StorageManager.NO_LOCKS);
    descriptor.modality = Modality.ABSTRACT;
    descriptor.visibility = DescriptorVisibilities.PUBLIC;
    // T sits at index 0 with the default bound, is declared with IN variance and is owned by
    // descriptor.
    List typeParameters = ByteUtils.listOf(TypeParameterDescriptorImpl.createWithDefaultBound(descriptor, Variance.IN_VARIANCE, Name.identifier("T"), 0, storageManager));
    if (descriptor.typeParameters != null) {
      throw new IllegalStateException("Type parameters are already set for " + descriptor.getName());
    }
    descriptor.typeParameters = new ArrayList<>(typeParameters);
    // Must follow the type-parameter assignment, since the type constructor is given
    // descriptor.typeParameters.
    descriptor.typeConstructor = new ClassTypeConstructor(descriptor, descriptor.typeParameters, descriptor.supertypes, descriptor.storageManager);
    Set<ClassConstructorDescriptor> constructors = Collections.emptySet();
    for (ClassConstructorDescriptor constructor : constructors) {
      ((ClassConstructorDescriptorImpl) constructor).setReturnType(descriptor.getDefaultType());
    }
    ANY_TYPE = descriptor;
  }
}
