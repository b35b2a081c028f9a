/*
 * Empty package-private interface under IICodeSLIXBase that the S and L tag interfaces extend.
 */
package com.ralvelor.nfclib.icode;

 interface IICodeLBase extends IICodeSLIXBase 
{

}
