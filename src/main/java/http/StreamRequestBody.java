/*
 * Response body whose media type, length and data source are fixed at construction.
 */
package http;

import stream.Buffer;
import stream.DataSource;

public final class StreamRequestBody extends ResponseBody {
    public final MediaType contentType;
    public final long contentLength;
    public final DataSource source;

    /**
     * The Buffer is stored as the DataSource returned by source(), and contentLength is reported
     * as given, not measured from the buffer.
     */
    public StreamRequestBody(MediaType contentType, long contentLength, Buffer source) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public DataSource source() {
        return source;
    }
}
