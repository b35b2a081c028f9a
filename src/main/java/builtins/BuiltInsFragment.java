/*
 * Package fragment descriptor subtype that adds no members of its own.
 */
package builtins;

import descriptors.PackageFragmentDescriptor;

public interface BuiltInsFragment extends PackageFragmentDescriptor {
}
