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
					// The children's bytes are copied back to back into one buffer sized by
					// valueLength, so each child's encode() must return exactly contentLength()
					// bytes or the copy overruns or leaves a gap.
					for(int child = 0; child < ((Vector)content).size(); ++child) {
						final byte[] r = ((TlvEncodable)((Vector)content).elementAt(child)).encode();
						for(int j = 0; j < r.length; ++j, ++i) {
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
