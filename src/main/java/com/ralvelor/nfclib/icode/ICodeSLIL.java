/*
 * Non-X tag of family 3 that inherits the password command from ICodeWithPassword and sets its
 * type to Icodetype.SLI_L after the base constructor runs.
 */
package com.ralvelor.nfclib.icode;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;

public class ICodeSLIL extends ICodeLBase implements IICodeSLIL
{
	public ICodeSLIL(CustomModules pModules, ProtocolDetails pProtocol) 
	{
		super(pModules,pProtocol);
		mType = Icodetype.SLI_L;
	}

}
