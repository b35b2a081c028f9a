/*
 * Singleton from which KeyStoreFactory requests a SAM, passing an Android context and a callback
 * with one method for AV1 SAMs and one for AV2 SAMs.
 */
package com.ralvelor.nfclib.keystore.hardware;

import android.content.Context;

import com.ralvelor.nfclib.Interface.ISamConnectedCallback;

public class SAMFactory {
	
	private static SAMFactory instance = null;
	private Context context = null;
	private ISamConnectedCallback callback = null;
	
	public static SAMFactory getInstance() {
		if (instance == null) {
			instance = new SAMFactory();
		}
		return instance;
	}
	
	public void getSAM(Context c, ISamConnectedCallback callback) {
		
	}

}
