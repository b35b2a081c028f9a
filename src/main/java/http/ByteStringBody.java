/*
 * Request body backed by a ByteString, with a media type fixed at construction.
 */
package http;

import stream.ByteString;
import stream.DataSink;

public final class ByteStringBody extends RequestBody {
    public final MediaType contentType;
    public final ByteString content;

    public ByteStringBody(
            MediaType contentType, ByteString content) {
        this.contentType = contentType;
        this.content = content;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        // The length is read from the content on each call, and writeTo emits the content whole in
        // one call.
        return content.size();
    }

    @Override
    public void writeTo(DataSink sink) {
        sink.writeByteString(content);
    }
}
