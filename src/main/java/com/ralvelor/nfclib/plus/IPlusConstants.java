/*
 * Holds two standalone enums; this Type adds PLUS_EV1 to the three listed in IPlus.
 */
package com.ralvelor.nfclib.plus;

public interface IPlusConstants {

	enum MemSize{
		OneK, TwoK, FourK, EightK, UNKNOWN
	}
	
	enum Type{
		PLUS_S, PLUS_X, PLUS_EV1, UNKNOWN
	}
}
