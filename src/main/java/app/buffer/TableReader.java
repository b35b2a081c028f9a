/*
 * Locates a table's vtable inside a ByteBuffer and reads its entries. wrap must run before
 * vtableEntry, because it sets the buffer and the offsets that vtableEntry reads.
 */
package app.buffer;

import java.nio.ByteBuffer;

import app.codec.BufferCodec;

public class TableReader {
    public ByteBuffer buffer;
    public int rootOffset;
    public int vtableOffset;
    public int vtableLength;

    public TableReader() {
        // Make sure the shared codec instance exists before any table is read
        if (BufferCodec.instance == null) {
            BufferCodec.instance = new BufferCodec();
        }
    }

    public final void wrap(int rootOffset, ByteBuffer buffer) {
        this.buffer = buffer;
        if (buffer != null) {
            this.rootOffset = rootOffset;
            // The int stored at the root is a backward distance: a root at 100 holding 12 puts the
            // vtable at 88.
            int vtableOffset = rootOffset - buffer.getInt(rootOffset);
            this.vtableOffset = vtableOffset;
            // The vtable's first short is its length, which bounds the indices vtableEntry
            // accepts.
            this.vtableLength = buffer.getShort(vtableOffset);
        } else {
            this.rootOffset = 0;
            this.vtableOffset = 0;
            this.vtableLength = 0;
        }
    }

    public final int vtableEntry(int fieldIndex) {
        // fieldIndex is added straight to vtableOffset, so it is a byte offset into the vtable.
        // Indices at or past the length give 0, and so does every non-negative index after a null
        // wrap.
        return fieldIndex < this.vtableLength ? this.buffer.getShort(this.vtableOffset + fieldIndex) : 0;
    }
}
