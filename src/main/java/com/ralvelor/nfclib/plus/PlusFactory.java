/*
 * Gives out one shared factory once the license check passes, and builds handlers for the two plus
 * card variants, each allowed only if the license permits the plus module. Both getters return
 * null when both arguments are null, and throw a RuntimeException when the license does not allow
 * the module.
 */
package com.ralvelor.nfclib.plus;

import com.ralvelor.nfclib.Interface.CustomModules;
import com.ralvelor.nfclib.Interface.ProtocolDetails;
import com.ralvelor.nfclib.keystore.hardware.ISamAV2;
import com.ralvelor.nfclib.license.LicenseManager;

public class PlusFactory {

    /**
     * Created on the first successful getInstance call and reused afterwards.
     */
    private static PlusFactory instance;

    public static PlusFactory getInstance() {
        // The license is checked on every call, so an invalid license throws even after the
        // instance exists.
        if (!LicenseManager.isLicenseValid())
            throw new RuntimeException("Invalid License");
        if (instance == null)
            instance = new PlusFactory();
        return instance;
    }


    public IPlusS getPlusS(CustomModules customModules, ProtocolDetails pro) {
        // One non-null argument is enough here, and the other is passed on unchanged, even if it
        // is null.
        if (customModules != null || pro != null) {
            if (LicenseManager.isPlusAllowed()) {
                return new PlusS(customModules, pro);
            } else {
                throw new RuntimeException("Plus module is not allowed with this license file.");
            }
        } else
            return null;
    }

    public IPlusX getPlusX(CustomModules customModules, ProtocolDetails pro) {
        if (customModules != null || pro != null) {
            if (LicenseManager.isPlusAllowed()) {
                return new PlusX(customModules, pro);
            } else {
                throw new RuntimeException("Plus module is not allowed with this license file.");
            }

        } else
            return null;
    }

    public void initializeSAM(ISamAV2 sam, IPlusX plus) {

    }

}
