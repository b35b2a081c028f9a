/*
 * Supplies JsonParser by injection: get() makes a new MoshiTerminalJsonParser on every call, and
 * SingletonHolder keeps one shared factory.
 */
package parsing;

import at.ready2order.ready2pay.json.moshi.MoshiTerminalJsonParser;
import json.JsonParser;

public final class JsonParserFactory implements javax.inject.Provider<JsonParser> {

	public JsonParserFactory() {
	}

	public static final class SingletonHolder {

		public static final JsonParserFactory INSTANCE = new JsonParserFactory();
	}

	@Override
	public final JsonParser get() {
		return new MoshiTerminalJsonParser();
	}
}
