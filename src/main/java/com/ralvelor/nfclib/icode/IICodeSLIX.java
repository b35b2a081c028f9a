/*
 * Empty public type for ICodeSLIX that adds nothing to IICodeSLIXBase.
 */
package com.ralvelor.nfclib.icode;

 public interface IICodeSLIX extends IICodeSLIXBase
{
	
}
