/*
 * Empty public type for ICodeSLIL that reaches IICode through IICodeLBase.
 */
package com.ralvelor.nfclib.icode;

 public interface IICodeSLIL extends IICodeLBase{

}
