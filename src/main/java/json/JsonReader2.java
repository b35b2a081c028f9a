/*
 * Pull-style JSON reading contract: callers step through arrays and objects token by token,
 * reading names and typed values or skipping them.
 */
package json;

import java.io.Closeable;

public interface JsonReader2 extends Closeable {

    JsonReaderImpl beginArray();

    JsonReaderImpl endArray();

    JsonReaderImpl beginObject();

    JsonReaderImpl endObject();

    boolean hasNext();

    int nextInt();

    boolean nextBoolean();

    long nextLong();

    String nextName();

    void nextNull();

    String nextString();

    void skipValue();
}
