/*
 * Empty public type for ICodeSLI that adds nothing to IICode.
 */
package com.ralvelor.nfclib.icode;

 public interface IICodeSLI extends IICode{

}
