/*
 * Wraps another request body so its bytes are gzip-compressed as they are written to the outgoing
 * sink. The media type comes from the wrapped body, and the length is reported as unknown (-1).
 */
package app.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public final class GzipRequestBody extends RequestBody {
    public final RequestBody delegate;

    public GzipRequestBody(RequestBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        // The compressed length is not known in advance.
        return -1L;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
        delegate.writeTo(gzipSink);
        // Closing finishes the gzip stream by writing its trailer; without it the receiver would
        // get an incomplete compressed body.
        gzipSink.close();
    }
}
