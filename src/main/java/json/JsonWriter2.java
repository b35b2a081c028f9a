/*
 * Base for streaming JSON writers that tracks nesting in three parallel 256-slot arrays holding,
 * for each level, a scope code, a name and an index. Subclasses push a scope when opening a
 * container and read the innermost one with peekScope. Going past 256 levels raises
 * JsonDataException that includes the current path.
 */
package json;

import com.apollographql.apollo.api.internal.json.JsonDataException;

import printer.bixolon.Logger2;

import java.io.Closeable;
import java.io.Flushable;

public abstract class JsonWriter2 implements Closeable, Flushable {

    /**
     * Depth of the nesting stack held in {@link #scopes}.
     */
    public int stackSize;

    public boolean serializeNulls;

    /**
     * The fixed length of 256 caps the nesting depth; pathNames and pathIndices use the same slot
     * number for the same level.
     */
    public final int[] scopes = new int[256];

    public final String[] pathNames = new String[256];

    public final int[] pathIndices = new int[256];

    /**
     * Returns the value on the top of the stack.
     */
    public final int peekScope() {
        int size = stackSize;
        // An empty stack means nothing is open, which is reported as a closed writer.
        if (size != 0) {
            return scopes[size - 1];
        }
        throw new IllegalStateException("JsonWriter is closed.");
    }

    public final void push(int newTop) {
        // At depth 256 the push fails before storing, so the index never runs past the array;
        // endlessly nested data, such as a circular reference, ends here.
        if (stackSize == scopes.length) {
            throw new JsonDataException("Nesting too deep at " + Logger2.getPath(stackSize, scopes, pathNames, pathIndices) + ": circular reference?");
        }
        // Post-increment stores at the old depth: at depth 2 the value goes into slot 2 and the
        // depth becomes 3.
        scopes[stackSize++] = newTop;
    }

    // --- API --- //

    public abstract JsonWriterImpl beginObject();

    public abstract JsonWriterImpl endObject();

    public abstract JsonWriterImpl beginArray();

    public abstract JsonWriterImpl endArray();

    public abstract JsonWriterImpl name(String name);

    public abstract JsonWriterImpl value(String value);

    public abstract JsonWriterImpl value(Number value);

    public abstract JsonWriterImpl nullValue();

    public abstract JsonWriterImpl value(Boolean value);

}
