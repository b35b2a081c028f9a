/*
 * Empty public type for ICodeSLIXS that reaches IICode through IICodeSBase.
 */
package com.ralvelor.nfclib.icode;

 public interface IICodeSLIXS extends IICodeSBase{

}
