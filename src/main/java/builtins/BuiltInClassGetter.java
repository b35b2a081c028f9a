/*
 * Callback that resolves a Name to a class in the built-ins package of the module from builtIns,
 * asserting that the class exists and is a ClassDescriptor.
 */
package builtins;

import descriptors.ClassDescriptor;
import descriptors.ClassifierDescriptor;

import functions.Callback;

import lookup.LookupLocation;

import names.FqName;
import names.Name;

import scopes.MemberScope;

public final class BuiltInClassGetter implements Callback {
  public final BuiltIns builtIns;

  public BuiltInClassGetter(BuiltIns builtIns) {
    this.builtIns = builtIns;
  }

  @Override
  public final Object invoke(Object param) {
    Name it = (Name)param;
    FqName name = BuiltInNames.BUILT_INS_PACKAGE_FQ_NAME;
    MemberScope memberScope = builtIns.getBuiltInsModule().getPackage(name).getMemberScope();
    // Lookup goes through the package member scope with FROM_BUILTINS as location; a missing name
    // or a non-class classifier raises AssertionError, so the result is never null.
    ClassifierDescriptor descriptor = memberScope.getContributedClassifier(it, LookupLocation.FROM_BUILTINS);
    if (descriptor == null) {

      throw new AssertionError("Built-in class " + name.child(it) + " is not found");
    }
    ClassifierDescriptor d = descriptor;
    if (!(d instanceof ClassDescriptor)) {
      throw new AssertionError("Must be a class descriptor " + it + ", but was " + descriptor);
    }
    return (ClassDescriptor) d;
  }
}
