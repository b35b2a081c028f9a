/*
 * Empty package-private interface under IICode that IICodeSLIX, IICodeSLIX2 and IICodeLBase
 * extend.
 */
package com.ralvelor.nfclib.icode;

 interface IICodeSLIXBase extends IICode {
	
		
	
}
