/*
 * Empty public type for ICodeSLIS that reaches IICode through IICodeSBase.
 */
package com.ralvelor.nfclib.icode;

 public interface IICodeSLIS extends IICodeSBase{

}
