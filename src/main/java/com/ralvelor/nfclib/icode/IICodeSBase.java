/*
 * Empty interface for the S family; extending IICodeLBase makes every S tag type an L base type
 * too.
 */
package com.ralvelor.nfclib.icode;

 interface IICodeSBase extends IICodeLBase {

}
