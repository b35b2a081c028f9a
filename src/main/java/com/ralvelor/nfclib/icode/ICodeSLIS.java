/*
 * Non-X tag of family 2, built through ICodeSBase; the constructor only sets its type to
 * Icodetype.SLI_S once the base setup is done.
 */
package com.ralvelor.nfclib.icode;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;

public class ICodeSLIS extends ICodeSBase implements IICodeSLIS
{
	public ICodeSLIS(CustomModules pModules, ProtocolDetails pProtocol) 
	{
		super(pModules,pProtocol);
		mType = Icodetype.SLI_S;
	}
}
