/*
 * Provider that attaches module to builtIns as its built-ins module, exactly once.
 */
package builtins;

import functions.Provider;

import impl.ModuleDescriptorImpl;

import jvm.JvmBuiltIns;

public final class ModuleSetter implements Provider {
  public final BuiltIns builtIns;
  public final ModuleDescriptorImpl module;

  public ModuleSetter(JvmBuiltIns builtIns, ModuleDescriptorImpl module) {
    this.builtIns = builtIns;
    this.module = module;
  }

  @Override
  public final Object invoke() {
    // A second invocation, or one after the module was set elsewhere, throws AssertionError
    // instead of overwriting.
    if (builtIns.builtInsModule != null) {
      throw new AssertionError("Built-ins module is already set: " + builtIns.builtInsModule + " (attempting to reset to " + this.module + ')');
    }
    builtIns.builtInsModule = this.module;

    return null;
  }
}
