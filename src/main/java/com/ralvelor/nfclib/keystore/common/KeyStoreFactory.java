/*
 * Singleton that hands out key stores. The software store comes straight from LibraryManager. The
 * hardware store is produced asynchronously: SAMFactory is asked for a SAM, and an AV2 SAM is
 * wrapped in a HardwareKeyStore and passed to the caller's callback. A null SAM or an AV1 SAM
 * yields null through the same callback, so callers must handle a null store.
 */
package com.ralvelor.nfclib.keystore.common;

import android.content.Context;

import com.ralvelor.nfclib.Interface.IHardwareKeystoreConnectedCallback;
import com.ralvelor.nfclib.Interface.ISamConnectedCallback;
import com.ralvelor.nfclib.Interface.LibraryManager;
import com.ralvelor.nfclib.keystore.hardware.HardwareKeyStore;
import com.ralvelor.nfclib.keystore.hardware.SAMFactory;
import com.ralvelor.nfclib.keystore.hardware.SamAV1;
import com.ralvelor.nfclib.keystore.hardware.SamAV2;

public class KeyStoreFactory {
	public enum KeyStoreType {
		SOFTWARE,
		HARDWARE,
	};

	private static KeyStoreFactory instance = null;

	public static KeyStoreFactory getInstance() {
		if( instance == null) {
			instance = new KeyStoreFactory();
		}
		return instance;
	}

	public void getHardwareKeyStore(Context m_context, final IHardwareKeystoreConnectedCallback callback) {

		SAMFactory mFactory = SAMFactory.getInstance();
		mFactory.getSAM( m_context , new ISamConnectedCallback() {
			@Override
			public void onSAMAv2Connected(SamAV2 sam) {
				if( sam == null) {
					callback.onHardwareKeyStoreConnected(null);
				} else {
					callback.onHardwareKeyStoreConnected(new HardwareKeyStore(sam));
				}
			}

			@Override
			public void onSAMAv1Connected(SamAV1 samAV1) {
				// An AV1 SAM never yields a key store; the caller receives null.
				callback.onHardwareKeyStoreConnected(null);	
			}
		});
	}

	public IKeyStore getSoftwareKeyStore() {
		return LibraryManager.getKeyStore();
	}

}
