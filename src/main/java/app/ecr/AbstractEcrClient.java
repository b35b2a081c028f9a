/*
 * Builds purchase, cancel and refund requests for a payment terminal, hands each to the concrete
 * client's sendMessage, and logs and returns its response. The constructor fixes the connection
 * settings, SSL factory and terminal id. Each operation copies the numeric terminal id into the
 * request's stan, and the device id into its terminalId. After a send, the response's transaction
 * id becomes this object's transactionId. Communication exceptions pass through unchanged, and any
 * other failure, including a bad terminal id, reaches the caller wrapped in an ECRException.
 */
package app.ecr;

import at.hobex.pos.ecr.ECRCommunicationException;
import at.hobex.pos.ecr.ECRException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocketFactory;

import logging.AppLog;
import app.elteren.ConcreteEcrClient;
import app.elteren.TecsRequest;
import app.elteren.TecsResponse;

/**
 * Base for ECR clients: builds purchase, cancel and refund requests, sends them
 * and logs their outcome.
 */
public abstract class AbstractEcrClient {

	/**
	 * One logger shared with the rest of the application, not a per-instance one.
	 */
	public final AppLog.Logger logger = AppLog.logger;

	/**
	 * Must parse as a long, because every request copies it into stan; a null or non-numeric value
	 * makes each operation fail with an ECRException.
	 */
	public final String terminalId;
	
	/**
	 * Timeout, default 180000
	 */
	public int timeout = 180*1000;
	
	/**
	 * Host, default 127.0.0.1
	 */
	public String host = "127.0.0.1";
	
	/**
	 * Port, default 9900
	 */
	public int port = 9900;
	
	/**
	 * Overwritten by generateTransactionId and again with the response's id after each completed
	 * operation, so it holds the most recent id from either source.
	 */
	public String transactionId = "";
	
	/**
	 * Device id, sent as terminal id with every request
	 */
	public String ecrId = "";
	
	/**
	 * should ssl be used, default true
	 */
	public boolean useSsl = true;
	
	/**
	 * Currency used for purchase and refund, default "EUR"
	 */
	public String currency = "EUR";
	
	/**
	 * Message language, default "EN"
	 */
	public String language = "EN";
	
	/**
	 * Taken once from the JVM default, so later changes to the default SSL setup do not reach an
	 * existing client.
	 */
	public final SSLSocketFactory sslSocketFactory;
	
	/**
	 * A null or empty language becomes "EN" and any other is upper-cased, so "de" is stored as
	 * "DE"; currency is stored as given, including null.
	 */
	public AbstractEcrClient(String aTid, String aDeviceId, String aIp, int aPort, int aTimeout, boolean aUseSsl, String aLanguage, String aCurrency) {
		sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
		this.terminalId = aTid;
		ecrId = aDeviceId;
		this.host = aIp;
		this.port = aPort;
		this.useSsl = aUseSsl;
		this.timeout = aTimeout;      
		this.language = aLanguage == null || aLanguage.isEmpty() ? "EN" : aLanguage.toUpperCase();
		this.currency = aCurrency;    
	}

	/**
	 * Creates a new transaction id from the current time and stores it.
	 */
	public final String generateTransactionId() {		
		// The pattern yields 20 characters: four literal zeros, then the date and time down to
		// hundredths, e.g. 00002024010112300512. Two calls within the same hundredth of a second
		// give the same id.
		// "SS" in a date pattern prints all three millisecond digits, so the hundredths are
		// appended separately.
		Date now = new Date();
		SimpleDateFormat tmpDf = new SimpleDateFormat("0000yyyyMMddHHmmss");
		// Trace: at 12:30:05.127 the millisecond remainder is 127, and 127 / 10 = 12, so "12" is
		// appended after the seconds.
		transactionId = tmpDf.format(now) + String.format("%02d", (now.getTime() % 1000) / 10);
		logger.info("Generated new transactionId {" + transactionId + "}");
		return transactionId;
	}
	
	/**
	 * Unlike cancel and refund, purchase does not generate an id: the caller's transactionId is
	 * sent as the request timestamp.
	 */
	public final TecsResponse purchase2(double amount, String transactionId) {
		TecsResponse response = null;
		
		logger.info("Entering purchase(txId: {" + transactionId + "}, currency: {" + currency + "}, amount: {" + amount + "}, tip: {" + 0.00 + "}, Reference: {" + "" + "}, Client: {1}, CardToken: {" + null + "})" );
		
	    String r = "";
		if (!Pattern.matches("[a-zA-Z0-9\\-_+*#.()/%!\"$\\\\/=?:,;\\{\\[\\]}~<>| ]{0,20}", r)){
			logger.error("reference:  A maximum of 20 alphanumeric characters with the following special characters are allowed for the reference! -_+*#.()/%!\"$%\\/=?:,;{[]}~<>|");
			throw new ECRException("A maximum of 20 alphanumeric characters with the following special characters are allowed for the reference! -_+*#.()/%!\"$%\\/=?:,;{[]}~<>|");
		}
		
		new Receipt();
		TecsRequest request = new TecsRequest();
		try {
			
			request.messageType = 1; // purchase
			request.timestamp = transactionId;
			
			try {
				// A null or non-numeric terminal id throws here; the rethrown Exception is caught
				// by the outer handler and reaches the caller as an ECRException.
				request.stan = Long.valueOf(terminalId);
			} catch (Exception ex) {	
				logger.error("Mandatory property tid is empty!");
				throw new Exception("Mandatory property tid is empty!");
			}  			
			request.sequence = "1";
			request.terminalId = ecrId;
			
			request.operator = "";
			request.merchantName = "";
			request.currency = currency;
			request.pan = null;

			// The amount sign is dropped, so -12.50 and 12.50 both send 12.50; cancel and refund
			// send the amount unchanged.
			request.amount = Math.abs(amount);
			request.tip = Math.abs(0.00);
			request.language = language;
			
			// the request is sent by the concrete client
			response = ((ConcreteEcrClient) this).sendMessage(request);

			// The response type is kept when the terminal reports one; it is set to PURCHASE only
			// when the terminal returns UNKNOWN.
			if (response.type == TransactionType.UNKNOWN) {
				response.type = TransactionType.PURCHASE;
			}
            if( response.success ) {
            	logger.debug( "Purchase of "+currency+" "+response.getSaleTotal()+" (incl. EUR "+response.getTipAmount()+" TIP"+ (response.getTipAmount() > 0.00 ? " overridden by ecr" : "")+") successfully completed with TransactionID "+response.transactionId+"." );
            }else{
            	logger.debug( "Purchase of "+currency+" "+response.getSaleTotal()+" (incl. EUR "+response.getTipAmount()+" TIP"+ (response.getTipAmount() > 0.00 ? " overridden by ecr" : "")+") with TransactionID "+response.transactionId+" not successful. (" + response.responseCode + ") " +  response.responseMessage + "." );
            }

		} catch (ECRCommunicationException e) { 
			// Rethrown as is, so callers can tell a communication failure apart from the other
			// errors, which the next handler wraps.
			throw e; 				
		} catch (Exception ex) {
			logger.error("Error in Purchase: " + ex.getMessage());
			throw new ECRException(ex);			
		}		

		this.transactionId = response.transactionId;
		logger.info("Leaving Purchase with OK " + response.success);
		
		return response;	
	}
	
	/**
	 * The currency parameter shadows the field, so a cancel uses the caller's currency rather than
	 * the client's configured one.
	 */
	public final TecsResponse cancel2(String currency, double amount, String originalTransactionId) {

		TecsResponse response = null;
		
		// Also overwrites the transactionId field; the new id goes out as the timestamp, while the
		// id of the transaction being reversed goes in request.transactionId.
		String transactionId = generateTransactionId();
		String language = this.language;
		
		logger.info("Entering cancel(currency: {" + currency + "}, amount: {" + amount + "}, txId: {" + transactionId + "}, originalTxId: {" + originalTransactionId + "}, client: {1}" );

		new Receipt();
		try { 
			
			TecsRequest request = new TecsRequest();
			
			request.timestamp = transactionId;
			request.messageType = 6; // cancel
			try {
				request.stan = Long.valueOf(terminalId);
			} catch (Exception ex) {	
				logger.error("Mandatory property tid is empty!");
				throw new Exception("Mandatory property tid is empty!");
			}
			request.terminalId = ecrId;
			request.sequence = "1";
			request.transactionId = originalTransactionId;
			request.mode = 1;
			request.currency = currency;
			request.amount = amount;
			request.language = language;
			
			// the request is sent by the concrete client
			response = ((ConcreteEcrClient) this).sendMessage(request);
					
			response.language = language;
			// Type and signature flag are forced here whatever the terminal returned, unlike
			// purchase, which keeps a known type.
			response.type = TransactionType.CANCEL;
			response.signatureRequired = false;

	        if( response.success ) {
	        	logger.debug( "Cancel of "+ currency+" "+amount+" successfully completed with TransactionID "+response.transactionId+"." );
	        }else{
	        	logger.debug( "Cancel of "+ currency+" "+amount+" with TransactionID "+response.transactionId+" not successful." );
	        }			
			
		} catch (ECRCommunicationException e) {
			throw e; 							
		} catch (Exception ex) {
			throw new ECRException(ex);				
		}		

		// Replaces the id generated at the start of the call with the id from the response.
		this.transactionId = response.transactionId;
		logger.info("Leaving cancel with OK " + response.success);
		
		return response;		
	}
	
	public final TecsResponse refund2(double amount, String reference) {
		TecsResponse response = null;
		// As with cancel, the freshly generated id is sent as the timestamp and the request's
		// transactionId is left empty.
		String transactionId = generateTransactionId();
		String language = this.language;
		logger.info("Entering refund(txId: {" + transactionId + "}, originalTxId: {" + "" + "}, currency: {" + currency + "}, amount: {" + amount + "}, reference: {" + reference + "}, client: {1}, cardToken: {" + null + "})" );
		
		// Accepts 0 to 20 characters from the listed set, so an empty reference passes and a
		// 21-character one is rejected. The check runs before any request is built, so nothing is
		// sent.
		if (!Pattern.matches("[a-zA-Z0-9\\-_+*#.()/%!\"$\\\\/=?:,;\\{\\[\\]}~<>| ]{0,20}", reference)){
			logger.error("reference: " + reference + " A maximum of 20 alphanumeric characters with the following special characters are allowed for the reference! -_+*#.()/%!\"$%\\/=?:,;{[]}~<>|");
			throw new ECRException("A maximum of 20 alphanumeric characters with the following special characters are allowed for the reference! -_+*#.()/%!\"$%\\\\/=?:,;{[]}~<>|");
		}
		
		new Receipt();
		try { 
			TecsRequest request = new TecsRequest();
			request.messageType = 5; // refund
			try {
				request.stan = Long.valueOf(terminalId);
			} catch (Exception ex) {	
				logger.error("Mandatory property tid is empty!");
				throw new Exception("Mandatory property tid is empty!");
			}  						
			request.terminalId = ecrId;
			request.timestamp = transactionId;
			request.transactionId = "";
			request.currency = currency;
			request.amount = amount;
			request.pan = null;
			// The refund reference travels in the operator field of the request.
			request.operator = reference;
			
			request.sequence = "1";
			request.language = language;
			
			// the request is sent by the concrete client
			response = ((ConcreteEcrClient) this).sendMessage(request);
			// The type is forced to REFUND and the client's language is copied onto the response,
			// whatever the terminal returned.
			response.type = TransactionType.REFUND;
			response.language = language;

	        if( response.success ) {
	        	logger.debug( "Refund of "+ amount+" successfully completed with TransactionID "+response.transactionId+"." );
	        }else{
	        	logger.debug( "Refund with TransactionID "+response.transactionId+" not successful." );
	        }						
			
		} catch (ECRCommunicationException e) {
			throw e; 							
		} catch (Exception ex) {
			throw new ECRException(ex);				
		}	
		
		this.transactionId = response.transactionId;
		logger.info("Leaving refund with OK " + response.success);
		
		return response;
		
	}	

}
