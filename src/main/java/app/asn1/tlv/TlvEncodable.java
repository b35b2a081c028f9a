/*
 * Contract for objects that produce their encoded bytes and report two lengths.
 */
package app.asn1.tlv;

public interface TlvEncodable {

			   byte[] encode();

			   int contentLength();

			   int encodedLength();
}
