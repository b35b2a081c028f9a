/*
 * Base for tag classes that take passwords: it builds one password frame and sends it through the
 * inherited rawCmd.
 */
package com.ralvelor.nfclib.icode;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;

abstract class ICodeWithPassword extends ICode implements IICodeSLIXBase {

	
	public ICodeWithPassword(CustomModules pModules, ProtocolDetails pProtocol) {
		super(pModules, pProtocol);
		this.modules = pModules;
	}

	/**
	 * The payload is the identifier byte followed by the password, so identifier 32 with a
	 * four-byte password gives five bytes; it is sent with bytes -77 and 32, and the response is
	 * discarded.
	 */
	public void setPassword(byte pIdentifier, byte ai_password[]) {
		byte[] cmd = new byte[ai_password.length + 1];
		cmd[0] = pIdentifier;
		System.arraycopy(ai_password, 0, cmd, 1, ai_password.length);
		rawCmd(((byte) -77), ((byte) 32), cmd);
	}

	
}
