/*
 * Family 1 tag whose UID has bit 0x10 set; it gets the password command from ICodeWithPassword,
 * assigns modules and marks its type as Icodetype.SLIX.
 */
package com.ralvelor.nfclib.icode;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;

public class ICodeSLIX extends ICodeWithPassword implements IICodeSLIX {
	public ICodeSLIX(CustomModules pModules, ProtocolDetails pProtocol) {
		super(pModules, pProtocol);
		this.modules = pModules;
		mType = Icodetype.SLIX;
	}
}
