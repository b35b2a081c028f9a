/*
 * Non-X tag of family 3 with bit 0x10 set, built on ICodeLBase; the constructor only marks its
 * type as Icodetype.SLIX_L.
 */
package com.ralvelor.nfclib.icode;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;

public class ICodeSLIXL extends ICodeLBase implements IICodeSLIXL
{
	public ICodeSLIXL(CustomModules pModules, ProtocolDetails pProtocol) 
	{
		super(pModules,pProtocol);
		mType = Icodetype.SLIX_L;
	}
}
