/*
 * Abstract base for the S tag classes, built on ICodeLBase so they inherit its password support;
 * it only forwards the constructor arguments.
 */
package com.ralvelor.nfclib.icode;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;

abstract class ICodeSBase extends ICodeLBase implements IICodeSBase{

	public  ICodeSBase(CustomModules pModules, ProtocolDetails pProtocol) 
	{
		super(pModules, pProtocol);
	}

}
