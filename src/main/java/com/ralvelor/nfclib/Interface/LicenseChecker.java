/*
 * Enforces a license check for the NFC library by checking stored credentials and, when they don't
 * verify, posting a SOAP registration request that carries the license key, package name and
 * device details to a server. register() picks between the two decoded server URLs and starts a
 * RegistrationTask. The task's worker thread parses the reply, and onPostExecute either stores
 * credentials or counts a failed attempt. The static attempt counter in NxpNfcLib links the parts:
 * 0 after success, 11 after a rejected key, and a fatal dialog once it reaches 10. Every string
 * literal kept in this class is rebuilt at run time by decodeString from encodedTable.
 */
package com.ralvelor.nfclib.Interface;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.ralvelor.nfclib.utils.DeviceDetails;
import com.ralvelor.nfclib.utils.NxpLogUtils;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Package-private and final, so only code in this package creates it; register() on an instance
 * starts the check.
 */
final class LicenseChecker {
    /**
     * Set by register() and read by the worker thread to get device details and the package name.
     */
    private Activity activity;

    /**
     * Static, so once one instance has started an online check or counted an attempt, later
     * register() calls on any instance return at once.
     */
    private static boolean started = false;
    /**
     * primaryUrl and fallbackUrl are filled by the static block; register() copies one of them
     * into serverUrl.
     */
    private static String primaryUrl;
    private static String fallbackUrl;
    /**
     * Static so the worker thread can read it as the request's soapaction header; it stays null
     * until register() picks a server.
     */
    private static String soapAction;
    private String serverUrl = null;
    /**
     * Written on the worker thread and read by postRegistration after join(), which makes the
     * write visible to the joining thread.
     */
    boolean dataPosted = false;
    /**
     * Starts empty; if the reply has no return element it stays empty, which fails the "Active"
     * test and takes the failure path.
     */
    private String responseMessage = "";

    /**
     * Read only through decodeString: one start value, then running differences taken in sequence
     * from this table.
     */
    static private final byte[] encodedTable ={24,91,72,-57,3,4,52,-44,-12,13,0,-14,15,-7,-9,2,17,-2,-8,6,-13,67,-52,-5,3,2,-8,24,15,-7,0,7,-19,-2,-2,-10,-1,15,-13,13,1,68,-65,-11,-6,13,4,-3,-21,88,0,1,-52,-20,7,-13,3,75,-89,10,-6,-22,-6,85,-78,9,0,1,68,-84,5,79,-66,-3,69,-79,1,2,3,-5,9,69,-79,1,11,-2,69,-84,5,79,-65,-2,-17,11,-13,21,-19,15,69,-89,10,-6,3,82,-65,-15,0,4,3,6,2,-19,11,-6,1,3,6,-2,-9,-5,14,-26,9,17,-13,9,3,-3,4,-13,-12,1,0,9,2,-17,11,-13,13,-11,-5,-12,0,4,-3,57,11,0,-58,-5,-5,3,7,-9,13,55,-64,-10,8,66,-53,-12,2,62,-62,4,3,5,-17,13,54,-72,18,3,-17,14,-13,-4,13,6,-2,54,-68,4,14,-15,65,-65,15,-8,5,-15,15,-7,-9,2,17,-2,-8,6,-13,68,-66,8,-8,49,-56,4,15,-8,-33,79,-78,9,-15,-3,8,-3,7,61,14,-51,-21,-7,-8,87,-87,22,-17,4,5,-5,7,-1,19,-17,-2,1,83,-76,7,-1,-14,84,-66,-3,-1,-9,-3,13,69,-89,10,-6,85,-78,9,0,1,68,-84,5,79,-66,-3,69,-79,1,2,3,-5,9,69,-79,1,11,-2,69,-84,5,79,-65,-2,-17,11,-13,21,-19,15,69,-89,10,-6,3,82,-65,-15,0,4,3,6,2,-19,11,-6,1,3,4,52,-54,15,-8,5,-15,15,-7,-9,2,17,-2,-8,6,-13,67,-52,-5,3,2,-8,24,15,-7,-17,-8,5,68,-83,15,-7,75,-84,2,17,-2,-8,6,-13,81,0,-47,0,4,3,6,2,-19,11,-6,1,78,-78,9,0,1,-15,83,-65,-2,-17,11,-13,21,-19,11,-6,1,-12,0,4,-3,57,11,0,-58,-5,-5,3,7,-9,13,55,-64,-10,8,66,-53,-12,2,62,-62,4,3,5,-17,13,54,-72,18,3,-17,14,-13,-4,13,6,-2,54,-68,4,14,-15,65,-55,-12,13,0,-14,15,-7,-9,2,17,-2,-8,6,-13,64,4,-66,8,-8,49,-56,4,15,-8,-22,-6,85,-83,-1,11,-3,0,76,-72,7,-21,17,69};
    static private final int seed = 206;
    
    static {
        // Runs once at class load, so both URLs exist before any instance is used.
        primaryUrl = decodeString(371, encodedTable[4], 94);
        fallbackUrl = decodeString(seed & 0x3b8, encodedTable[5], (encodedTable[5] | 0x5a));
        soapAction = null;
    }

    /**
     * Static accessor so the anonymous thread inside RegistrationTask can reach the outer
     * instance's activity.
     */
    public static Activity getActivity(LicenseChecker instance) {
        return instance.activity;
    }

    public static String getSoapAction() {
        return soapAction;
    }

    /* Counts failed registration attempts; after ten a fatal dialog is shown, before that a warning */
    private static void handleAttempts() {

        // Any GeneralSecurityException from loading or saving the counter is only printed, so no
        // dialog is shown on that path.
        try {
            // The counter is raised and saved before any dialog is shown, so each call counts even
            // if a dialog never returns.
            int counter = NxpNfcLib.loadCounter() + 1;
            int left = 10 - counter;
            NxpNfcLib.saveCounter(counter);

            // Example: a stored value of 9 becomes 10 and shows the fatal dialog; a stored value
            // of 7 becomes 8 and shows the warning with left equal to 2.
            if (counter >= 10) {
                NxpNfcLib.showFatalDialog(decodeString(-encodedTable[206], encodedTable[234], encodedTable[71]),
                        decodeString(344, 46, encodedTable[155]));
                // Looper.loop() blocks this thread in a message loop until that looper quits, and
                // it needs a Looper already prepared on the calling thread.
                Looper.loop();
                logDebug(decodeString(seed - 1, (encodedTable[205] + 1), encodedTable[41]));

            } else {
                // The warning text is the decoded prefix, the number of attempts left and two
                // decoded suffixes joined together.
                NxpNfcLib.showWarningDialog(decodeString(441, 59, encodedTable[71])
                        + String.valueOf(left)
                        + decodeString(encodedTable[36], (encodedTable[36] & 0x49), encodedTable[227])
                        + decodeString(228, encodedTable[10], encodedTable[10] | 0x69),
                        decodeString(344, 46, encodedTable[155]));
                logDebug(decodeString(seed - 1, (encodedTable[205] + 1), encodedTable[41]));
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value it stored, so a caller can set and read in one step.
     */
    public static String setResponseMessage(LicenseChecker instance, String responseMessage) {
        instance.responseMessage = responseMessage;
        return instance.responseMessage;
    }

    public static String getResponseMessage(LicenseChecker instance) {
        return instance.responseMessage;
    }

    /* Installs a default SSL context that uses the platform's trust managers */
    public final void trustAllCertificates() throws KeyManagementException, NoSuchAlgorithmException {

        SSLContext sc = SSLContext.getInstance(decodeString(encodedTable[0] + 1, encodedTable[2]-1, encodedTable[2]+1));
        // Null key and trust managers make the context use the installed providers' defaults; the
        // result becomes the default for every HttpsURLConnection made later in the process.
        sc.init(null, null, new SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    /**
     * Returns at once if started is already set; otherwise it first trusts stored credentials and
     * goes online only when they fail.
     */
    public final void register(final Activity activity) {

        if (started) return;
        
        this.activity = activity;
        boolean postSuccess = false;

        // The preferences are stored in a shared static, so verifyCredentials and the counter
        // methods can read them.
        NxpNfcLib.prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        if (NxpNfcLib.prefs != null) {
            try {
                // Checks the stored credentials against the two device identifiers; a security
                // error leaves postSuccess false.
                postSuccess = NxpNfcLib.verifyCredentials(NxpNfcLib.deviceIds[0], NxpNfcLib.deviceIds[1]);
            } catch (GeneralSecurityException e1) {
                e1.printStackTrace();
            }
        }

        try {
            // 11 is saved when the server rejects the key, so a rejected device always goes online
            // again even if its stored credentials verify.
            if (NxpNfcLib.loadCounter() == 11) {
                postSuccess = false;
            }
        } catch (GeneralSecurityException e1) {
            e1.printStackTrace();
        }

        // With verified credentials a non-default key ends here; with the default key it falls
        // through without contacting the server or setting started.
        if (postSuccess) {
            if (!NxpNfcLib.licenseKey.equals(NxpNfcLib.defaultKey)) {
                logDebug(decodeString(27, -encodedTable[7], encodedTable[2]));
                return;
            }
        } else {
            
            // The result is cast to ConnectivityManager so the code can check for an active,
            // connected network.
            ConnectivityManager cm = (ConnectivityManager)activity.
            getSystemService(decodeString(125, encodedTable[163], -encodedTable[58]));
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                // The default key is sent to primaryUrl and any other key to fallbackUrl, each
                // with its own decoded SOAP action.
                if (NxpNfcLib.licenseKey.equals(NxpNfcLib.defaultKey)) {
                    serverUrl = primaryUrl;
                    soapAction = decodeString(encodedTable[36], -encodedTable[349], 107);
                } else {
                    logDebug(decodeString(327, -encodedTable[206], seed & 0x177));
                    serverUrl = fallbackUrl;
                    soapAction = decodeString(301, -encodedTable[349], 107);
                }
                // The task runs postRegistration off the UI thread; its result arrives in
                // onPostExecute.
                new RegistrationTask().execute(new String[]{serverUrl});
            } else {
                // With no connection, the attempt is counted right away instead of posting.
                handleAttempts();
            }
            // Set in both the online and offline branches, so a second register() call does
            // nothing.
            started = true;
        }
    }

    /**
     * Sends msg to NxpLogUtils.d under a decoded tag and a decoded prefix.
     */
    public static void logDebug(String msg) {
        NxpLogUtils.d(decodeString(110, -encodedTable[148], encodedTable[159]),
                decodeString(seed - 1, (seed - 1) & 0x17b, encodedTable[10]) + msg);
    }
    
    /* Rebuilds a string by running differences from the table, starting after the given offset */
    private static String decodeString(int o, int t, int l) {
        // t sets the output length: 74 - t bytes, so t = 71 gives three bytes and t = 74 gives
        // none.
        int c = 74-t;
        byte in[] = new byte[c];
        byte table[] = encodedTable;    
        
        // j starts at l + 10 and i at o + 4; i is incremented before use, so the first difference
        // read is table[o + 5].
        for(int k=0,j=10+l,i=4+o;;){
            i++;
            // Each byte is the previous byte minus the next table entry; with t = 71 the bytes are
            // l + 10, that minus table[o + 5], then that minus table[o + 6].
            in[k++] = (byte) j;
            if(k==c) break;
            j-=table[i]; 
        }       
        // The deprecated constructor with high byte 0 turns each byte into one char, byte & 0xff,
        // and intern() returns the shared pooled copy.
        return new String(in,0).intern();
    }

    /**
     * Public entry to the attempt counter, used by onPostExecute when a non-default key fails to
     * post.
     */
    public static void handleFailure() {
        handleAttempts();
    }

    /**
     * An inner class, so the worker thread can write the outer instance's dataPosted and
     * responseMessage.
     */
    public final class RegistrationTask extends AsyncTask
    {
        private RegistrationTask() {
        }

        /**
         * Does its work on a new thread and waits for it, so the boolean it returns is the
         * dataPosted left when that thread ends.
         */
        private boolean postRegistration(String string)
        {
            final String url = string;
            Thread thr = new Thread() {
                @Override
                public final void run() {
                    // Prepares a Looper on this new thread, because reportFailure shows a dialog
                    // and then calls Looper.loop() here.
                    Looper.prepare();
                    final DeviceDetails deviceDetails = new DeviceDetails(LicenseChecker.getActivity(LicenseChecker.this));
                    final String packageName = LicenseChecker.getActivity(LicenseChecker.this).getPackageName();
                    final String modelNumber = deviceDetails.getDeviceName();
                    final String locationTag = deviceDetails.getCountryLocation(LicenseChecker.getActivity(LicenseChecker.this));
                    final String firstDate = deviceDetails.getDate();
                    final String sdkVersion = deviceDetails.getSdkVersion();

                    final StringBuilder sb = new StringBuilder();
                    // The request is built by plain concatenation: a SOAP checkSDK call whose
                    // input element carries the package, license key, device data and the two
                    // device identifiers.
                    String soapRequest = sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>")
                            .append("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"")
                            .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                            .append(" xmlns:tns=\"urn:freesdktracker\"")
                            .append(" xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\" xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\"")
                            .append(" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\">")
                            .append("<SOAP-ENV:Body><mns:checkSDK xmlns:mns=\"urn:freesdktracker\" SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">")
                            .append("<input xsi:type=\"tns:SDK\">")
                            .append("<PackageName xsi:type=\"xsd:string\">").append(packageName).append("</PackageName>")
                            .append("<LicenseKey xsi:type=\"xsd:string\">").append(NxpNfcLib.licenseKey).append("</LicenseKey>")
                            .append("<ModelNumber xsi:type=\"xsd:string\"> ").append(modelNumber).append(" </ModelNumber>")
                            .append("<LocationTag xsi:type=\"xsd:string\">").append(locationTag).append("</LocationTag>")
                            .append("<FirstDate xsi:type=\"xsd:string\">").append(firstDate).append("</FirstDate>")
                            .append("<SdkVersion xsi:type=\"xsd:string\">").append(sdkVersion).append("</SdkVersion>")
                            .append("<LibVersion xsi:type=\"xsd:string\">").append("03.00.01.1533").append("</LibVersion>")
                            .append("<key xsi:type=\"xsd:string\">").append("YOUR_CLIENT_KEY").append("</key>")
                            .append("<AndroidId xsi:type=\"xsd:string\">").append(NxpNfcLib.deviceIds[0]).append("</AndroidId>")
                            .append("<BuildSerialNo xsi:type=\"xsd:string\">").append(NxpNfcLib.deviceIds[1]).append("</BuildSerialNo>")
                            .append("<ApkSize xsi:type=\"xsd:string\">").append(NxpNfcLib.apkSize).append("</ApkSize>")
                            .append("<RFU xsi:type=\"xsd:string\">future use</RFU>")
                            .append("</input></mns:checkSDK></SOAP-ENV:Body></SOAP-ENV:Envelope>").toString();

                    BasicHttpParams params = new BasicHttpParams();
                    // Allows 15 seconds to connect and 35 seconds of socket inactivity before
                    // execute throws, which the catch below turns into dataPosted = false.
                    HttpConnectionParams.setConnectionTimeout(params, 15000);
                    HttpConnectionParams.setSoTimeout(params, 35000);

                    X509HostnameVerifier hostnameVerifierCert;
                    hostnameVerifierCert = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

                    DefaultHttpClient httpClient = new DefaultHttpClient();

                    SchemeRegistry registry = new SchemeRegistry();
                    // Registers https on 443 with the browser-compatible hostname verifier and
                    // plain http on 80, so either URL scheme can be posted to.
                    SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
                    socketFactory.setHostnameVerifier(hostnameVerifierCert);
                    registry.register(new Scheme("https", socketFactory, 443));
                    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                    SingleClientConnManager mgr = new SingleClientConnManager(httpClient.getParams(), registry);
                    httpClient = new DefaultHttpClient(mgr, params);
                    // This also changes the process-wide default verifier for HttpsURLConnection,
                    // not only for this client.
                    HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifierCert);

                    HttpPost httpPost = new HttpPost(url);
                    // The header value is the static soapAction chosen in register().
                    httpPost.setHeader("soapaction", LicenseChecker.getSoapAction());
                    httpPost.setHeader("Content-Type", "text/xml; charset=utf-8");

                    LicenseChecker.logDebug("executing request" + String.valueOf(httpPost.getRequestLine()));
                    
                    HttpResponse httpResponse = null;
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(soapRequest);
                    
                    LicenseChecker.logDebug("SOAP Request");

                    try {

                        httpPost.setEntity(new StringEntity(stringBuffer.toString(), "UTF-8"));
                        // The body goes out as UTF-8; network and HTTP failures throw into the
                        // catch below.
                        httpResponse = httpClient.execute(httpPost);

                        LicenseChecker.logDebug("rEntity:" + httpResponse.getEntity().toString());
                        LicenseChecker.logDebug("Reponse Header Begin...");
                        LicenseChecker.logDebug("Reponse HeaderStatusLine:" + String.valueOf(httpResponse.getStatusLine()));

                        Header[] allheaders = httpResponse.getAllHeaders();
                        for (Header headers: allheaders)
                            LicenseChecker.logDebug("Reponse Header" + headers.getName()+": "+headers.getValue());

                        LicenseChecker.logDebug("Reponse Header END...");

                        InputStream content = httpResponse.getEntity().getContent();

                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        // Refuse DOCTYPE declarations so the response cannot pull in external entities
                        try {
                            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException e) {
                            factory.setExpandEntityReferences(false);
                        }
                        Document doc = factory
                                .newDocumentBuilder()
                                .parse(content);

                        if (doc != null) {
                            // Only the first element named "return" is read; when none exists the
                            // previous response message is kept.
                            NodeList node = doc.getElementsByTagName("return");
                            if (node.getLength() > 0) {
                                Node item = node.item(0);
                                LicenseChecker.setResponseMessage(LicenseChecker.this, item.getTextContent());
                            }
                        }

                        LicenseChecker.logDebug("response message:" + LicenseChecker.getResponseMessage(LicenseChecker.this));

                        // The check is a substring test, so any reply text containing "Active"
                        // counts as success.
                        if (!LicenseChecker.getResponseMessage(LicenseChecker.this).contains("Active")) {
                            // Saving 11 makes the next register() skip stored credentials and
                            // retry online.
                            NxpNfcLib.saveCounter(11);
                            reportFailure(RegistrationTask.this);
                            // After the failure dialog ends, the license key is cleared to null.
                            NxpNfcLib.licenseKey = null;
                            return;
                        } else {
                            // A successful post resets the attempt counter to 0.
                            LicenseChecker.logDebug("Data posted to server!");
                            LicenseChecker.this.dataPosted = true;
                            NxpNfcLib.saveCounter(0);
                        }

                    } catch (Exception e)
                    {
                        // Any exception, including parse errors and counter storage errors, is
                        // counted as a failed post.
                        LicenseChecker.this.dataPosted = false;
                        LicenseChecker.logDebug("Exception While Connecting: " + e.getMessage());
                        e.printStackTrace();
                    }

                    // Shuts down the connection manager when the thread reaches this point.
                    ClientConnectionManager connectionManager = httpClient.getConnectionManager();
                    connectionManager.shutdown();
                }
                
                // Shows the server's reply as a fatal dialog message, then loops on this thread's
                // Looper.
                private void reportFailure(RegistrationTask registrationTask) {
                    NxpNfcLib.showFatalDialog(LicenseChecker.getResponseMessage(LicenseChecker.this), "Application cannot start");
                    LicenseChecker.logDebug("responseMessage");
                    Looper.loop();
                }
            };
            // The thread is joined at once, so doInBackground stays busy until run() has finished.
            thr.start();
            try {
                thr.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return LicenseChecker.this.dataPosted;
        }

        @Override
        public final Object doInBackground(Object[] paramArrayOfParams) {
            // The task is started with a single-element String array, so index 0 is the server
            // URL.
            return postRegistration(((String[]) paramArrayOfParams)[0]);
        }

        @Override
        public final void onPostExecute(Object result) {
            // Runs on the UI thread; true stores credentials so the next register() can pass
            // verifyCredentials without a post.
            if ((Boolean) result) {
                try {
                    NxpNfcLib.storeCredentials(NxpNfcLib.deviceIds[0], NxpNfcLib.deviceIds[1]);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
                if (!NxpNfcLib.licenseKey.equals(NxpNfcLib.defaultKey))
                    LicenseChecker.logDebug("First use data is posted to server!! Thank you");
            } else if (!NxpNfcLib.licenseKey.equals(NxpNfcLib.defaultKey)) {
                logDebug("Unable to complete the post to server");
                handleFailure();
            }
        }
    };

    /**
     * Holds no state until register() is called.
     */
    public LicenseChecker() {
    }
}
