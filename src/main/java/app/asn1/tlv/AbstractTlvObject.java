/*
 * Base for TLV objects that keeps the tag bytes in tlv; encodedLength passes the tag's length and
 * bytes to x_2.m.
 */
package app.asn1.tlv;

import app.printer.result.x_2;

public abstract class AbstractTlvObject implements TlvEncodable {
    public byte[] tlv = null;

    @Override
    public final int encodedLength() {
        final byte[] tl = tlv;
        return x_2.m(tl.length, tl);
    }
}
