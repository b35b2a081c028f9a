package app.asn1.tlv;

import af.t;

import java.util.Arrays;
import java.util.Vector;

public final class TlvValue extends AbstractTlvObject {

	// 0: constructed, content holds a Vector of children; 1: primitive, content holds a byte[]
	public final int type;
	public Object content;

	public TlvValue(final byte[] tag, final byte[] value) {
		content = null;
		type = 1;
		tlv = tag.clone();
		if(value != null) {
			// The value is copied so later changes to the caller's array do not alter the
			// encoding.
			content = value.clone();
		}
		else {
			content = null;
		}
	}

	public TlvValue(final byte[] tag, final Vector values) {
		content = null;
		type = 0;
		tlv = tag.clone();
		if(values != null) {
			if(content == null) {
				content = new Vector();
			}
			((Vector)content).addAll(values);
		}
	}

	@Override
	public final int contentLength() {
		int length = 0;
		switch(type) {
			case 1:
				length = this.valueLength();
				// The total is tag length plus the length-field size from t.U plus the value
				// length, e.g. a 1-byte tag and a 3-byte value give 1 + t.U(3) + 3.
				length += tlv.length + t.U(length);
				break;
			case 0:
				length = this.valueLength();
				length += tlv.length + t.U(length);
				break;
		}
		return length;
	}

	@Override
	public final byte[] encode() {
		byte[] result = null;
		switch(type) {
			case 1:
				result = (byte[])content;
				break;
			case 0:
				int i = 0;
				final int vLength = this.valueLength();
				// A constructed value with no children or zero total length encodes to null, not
				// an empty array.
				if(vLength > 0) {
					result = new byte[vLength];
					// Each child is copied whole, its tag and length field before its value, back
					// to back into one buffer sized by valueLength (the sum of their contentLength).
					for(int child = 0; child < ((Vector)content).size(); ++child) {
						final TlvValue c = (TlvValue)((Vector)content).elementAt(child);
						final int n = c.valueLength();
						final int lengthSize = t.U(n);
						final byte[] r = c.encode();
						for(int j = 0; j < c.tlv.length; ++j, ++i) {
							result[i] = c.tlv[j];
						}
						// Short form below 0x80; else 0x80 plus the count of length bytes that
						// follow, big-endian (260 gives 82 01 04).
						result[i++] = (byte)(lengthSize == 1 ? n : 0x80 | (lengthSize - 1));
						for(int k = lengthSize - 2; k >= 0; --k) {
							result[i++] = (byte)(n >> (8 * k));
						}
						for(int j = 0; j < n; ++j, ++i) {
							result[i] = r[j];
						}
					}
					break;
				}
				result = null;
				break;
		}
		return result;
	}

	public final int valueLength() {
		int vl = 0;
		switch(type) {
			case 1:
				// A primitive with a null value counts as length 0.
				vl = ((content != null) ? ((byte[])content).length : 0);
				break;
			case 0:
				vl = 0;
				if(content != null && ((Vector)content).size() != 0) {
					for(int i = 0; i < ((Vector)content).size(); ++i) {
						// A child's contentLength includes its own tag and length bytes, so the
						// parent's value is the sum of whole child encodings.
						vl += ((TlvEncodable)((Vector)content).elementAt(i)).contentLength();
					}
					break;
				}
				break;
		}
		return vl;
	}

	@Override
	public final String toString() {
		switch(type) {
			case 0:
				return "ConstructedObject{_vals=" + content + '}';
			default:
				return "PrimitiveObject{_val=" + Arrays.toString((byte[])content) + '}';
		}
	}
}
