/*
 * ICode subclass for family 1 when neither variant bit is set; the constructor only records its
 * type as Icodetype.SLI after the base setup.
 */
package com.ralvelor.nfclib.icode;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;

public class ICodeSLI extends ICode implements IICodeSLI {
	public ICodeSLI(CustomModules pModules, ProtocolDetails pProtocol) {
		super(pModules, pProtocol);
		mType = Icodetype.SLI;
	}
}
