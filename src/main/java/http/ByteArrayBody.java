/*
 * Request body over a slice of a byte array, reporting the slice length as its content length.
 */
package http;

import stream.DataSink;

public final class ByteArrayBody extends RequestBody {
    public final MediaType contentType;
    public final byte[] bytes;
    public final int length;
    public final int offset;

    public ByteArrayBody(
            MediaType contentType, byte[] bytes, int offset, int length) {
        // The array is kept by reference, so edits made before writeTo show up in the written
        // body.
        this.contentType = contentType;
        this.offset = offset;
        this.bytes = bytes;
        this.length = length;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return length;
    }

    @Override
    public void writeTo(DataSink sink) {
        // The arguments go in the order length, offset, array.
        sink.writeBytes(length, offset, bytes);
    }
}
