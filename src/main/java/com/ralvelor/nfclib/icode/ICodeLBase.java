/*
 * Abstract base for the L tag classes; it adds no members and only passes the modules and protocol
 * details on to ICodeWithPassword.
 */
package com.ralvelor.nfclib.icode;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;

abstract class ICodeLBase extends ICodeWithPassword implements IICodeLBase {

	public ICodeLBase(CustomModules pModules, ProtocolDetails pProtocol) {
		super(pModules, pProtocol);
	}
}
