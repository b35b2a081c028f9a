/*
 * Gives empty default handlers for the card-detected callbacks of Inxpnfclibcallback, so an app
 * extends it and overrides only the card types it expects. Each method shown has an empty body, so
 * when a card is detected and its handler is not overridden, nothing happens.
 */
package com.ralvelor.nfclib.Interface;

import com.ralvelor.nfclib.classic.IMFClassic;
import com.ralvelor.nfclib.desfire.IDESFireEV1;
import com.ralvelor.nfclib.icode.IICodeSLI;
import com.ralvelor.nfclib.icode.IICodeSLIL;
import com.ralvelor.nfclib.icode.IICodeSLIS;
import com.ralvelor.nfclib.icode.IICodeSLIX;
import com.ralvelor.nfclib.icode.IICodeSLIX2;
import com.ralvelor.nfclib.icode.IICodeSLIXL;
import com.ralvelor.nfclib.icode.IICodeSLIXS;
import com.ralvelor.nfclib.ntag.INTag203x;
import com.ralvelor.nfclib.ntag.INTag210;
import com.ralvelor.nfclib.ntag.INTag213215216;
import com.ralvelor.nfclib.ntag.INTag213F216F;
import com.ralvelor.nfclib.ntag.INTagI2C;
import com.ralvelor.nfclib.plus.IPlusS;
import com.ralvelor.nfclib.plus.IPlusSL1;
import com.ralvelor.nfclib.plus.IPlusX;
import com.ralvelor.nfclib.ultralight.IUltralight;
import com.ralvelor.nfclib.ultralight.IUltralightC;
import com.ralvelor.nfclib.ultralight.IUltralightEV1;

/**
 * Abstract although it declares no abstract methods, so it must be subclassed, often as an
 * anonymous class, before it can be passed as a callback.
 */
public abstract class Nxpnfclibcallback implements Inxpnfclibcallback {

	/**
	 * Each handler receives the detected card as a type-specific interface; an override works with
	 * the card only through that interface.
	 */
	@Override
	public void onNTag210CardDetected(INTag210 card) {
	}

	@Override
	public void onPlusSL1CardDetected(IPlusSL1 mIPlusSL1) {
	}

	@Override
	public void onNTag213F216FCardDetected(INTag213F216F iNTag213F216F) {
	}

	@Override
	public void onNTag213215216CardDetected(INTag213215216 iNTag213215216) {
	}
	@Override
	public void onDESFireEV1CardDetected(IDESFireEV1 iDESFireEV1) {
	}

	@Override
	public void onNTagI2CCardDetected(INTagI2C iNTag213215216) {
	}

	@Override
	public void onPlusSCardDetected(IPlusS mIPlusS) {
	}

	@Override
	public void onPlusXCardDetected(IPlusX mIPlusX) {
	}

	@Override
	public void onNTag203xCardDetected(INTag203x mINTag203x) {
	}

	@Override
	public void onClassicCardDetected(IMFClassic mIMFClassic) {
	}

	@Override
	public void onUltraLightCardDetected(IUltralight mIUltralight) {
	}
	@Override
	public void onUltraLightCCardDetected(IUltralightC ultralightC) {
	}
	@Override
	public void onUltraLightEV1CardDetected(IUltralightEV1 mIUltralightEV1) {
	}
	
	/**
	 * The handlers from here to the end take interfaces from the icode package and, unlike the
	 * ones above, are named without the word Card.
	 */
	@Override
	public void onICodeSLIDetected(IICodeSLI mIICodeSLI) {
	}
	@Override
	public void onICodeSLIXDetected(IICodeSLIX mIICodeSLIX) {	
	}
	@Override
	public void onICodeSLILDetected(IICodeSLIL mIICodeSLIL) {	
	}
	
	@Override
	public void onICodeSLIXLDetected(IICodeSLIXL mIICodeSLIXL) {
	}
	
	@Override
	public void onICodeSLIXSDetected(IICodeSLIXS mIICodeSLIXS) {
	}
	@Override
	public void onICodeSLISDetected(IICodeSLIS mIICodeSLIS) {	
	}
	
	@Override
	public void onICodeSLIX2Detected(IICodeSLIX2 mIICodeSLIX2) {
	}
}
