package app.device.transport;

import at.ready2order.driver.epson.internal.response.ByteResponseReader;
import at.ready2order.driver.epson.internal.response.BytesResponseReader;
import at.ready2order.driver.epson.internal.response.NullResponseReader;
import at.ready2order.driver.epson.internal.response.StringResponseReader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface for reading and formatting responses from the Epson device.
 *
 * readers:
 *   An instance of [ResponseReaders] containing various response reader implementations:
 *   - nullReader: a NullResponseReader.
 *   - bytesReader: a BytesResponseReader.
 *   - stringReader: a StringResponseReader.
 */
public interface ResponseParser<T> {

    /**
     * Declares InterruptedException, so implementations may block on the stream and callers must
     * handle interruption.
     */
    T read(final InputStream inputStream) throws IOException, InterruptedException;

    /**
     * Turns a value returned by read into a string.
     */
    String format(final T response);

    /**
     * Holds shared reader singletons. The static block assigns bytesReader and stringReader when
     * this class is first initialized.
     */
    final class ResponseReaders {

        /**
         * Created first in static order; its constructor touches none of the reader fields.
         */
        public static final ResponseReaders instance = new ResponseReaders();

        public static final NullResponseReader nullReader = NullResponseReader.instance;
        public static final BytesResponseReader bytesReader;
        public static final StringResponseReader stringReader;

        static {
            int byteValue = ByteResponseReader.value;
            bytesReader = BytesResponseReader.instance;
            stringReader = StringResponseReader.instance;
        }
    }

    // Shared collection of response readers
    ResponseReaders readers = ResponseReaders.instance;
}
