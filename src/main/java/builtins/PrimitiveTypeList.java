/*
 * Provider returning four package fragments of the built-ins module, in order: built-ins,
 * collections, ranges and annotation.
 */
package builtins;

import functions.Provider;

import java.util.Arrays;

public final class PrimitiveTypeList implements Provider {
  public final BuiltIns builtIns;

  public PrimitiveTypeList(BuiltIns builtIns) {
    this.builtIns = builtIns;
  }

  @Override
  public final Object invoke() {
    // Arrays.asList gives a fixed-size list; getBuiltInsModule() is called once per package.
    return Arrays.asList(builtIns.getBuiltInsModule().getPackage(BuiltInNames.BUILT_INS_PACKAGE_FQ_NAME), builtIns.getBuiltInsModule().getPackage(BuiltInNames.COLLECTIONS_PACKAGE_FQ_NAME), builtIns.getBuiltInsModule().getPackage(BuiltInNames.RANGES_PACKAGE_FQ_NAME), builtIns.getBuiltInsModule().getPackage(BuiltInNames.ANNOTATION_PACKAGE_FQ_NAME));
  }
}
