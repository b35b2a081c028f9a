/*
 * Provides one shared descriptor data key whose values are Parameter objects.
 */
package app.coroutines;

import app.descriptors.Descriptor;
import app.params.Parameter;

public final class TypeTokenHolder {
    public static final Descriptor.DataKey<Parameter> TYPE_TOKEN = new Descriptor.DataKey<Parameter>() {};
}
