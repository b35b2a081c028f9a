/*
 * Holds a JsonParser provider made by wrapping the factory's shared instance in
 * DoubleCheck.provider.
 */
package app.providers2;

import app.inject.Provider;
import app.inject.internal.DoubleCheck;
import app.json.JsonParser;
import app.json.factory.JsonParserFactory;

public final class ProviderHolder {
    public Provider<JsonParser> provider = DoubleCheck.provider(JsonParserFactory.InstanceHolder.INSTANCE);
}
