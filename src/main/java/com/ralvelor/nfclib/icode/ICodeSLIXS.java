/*
 * Family 2 tag with bit 0x10 set, built on ICodeSBase; the constructor only marks its type as
 * Icodetype.SLIX_S after the base setup.
 */
package com.ralvelor.nfclib.icode;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;

public class ICodeSLIXS extends ICodeSBase implements IICodeSLIXS
{
	public ICodeSLIXS(CustomModules pModules, ProtocolDetails pProtocol) 
	{
		super(pModules,pProtocol);
		mType = Icodetype.SLIX_S;
	}
}
