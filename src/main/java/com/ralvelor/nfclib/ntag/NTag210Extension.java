/*
 * Package-private marker interface that adds no members to INTag210.
 */
package com.ralvelor.nfclib.ntag;

interface NTag210Extension extends INTag210 {
}
