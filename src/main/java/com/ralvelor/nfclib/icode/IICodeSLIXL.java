/*
 * Empty public type for ICodeSLIXL that reaches IICode through IICodeLBase.
 */
package com.ralvelor.nfclib.icode;

 public interface IICodeSLIXL extends IICodeLBase{

}
