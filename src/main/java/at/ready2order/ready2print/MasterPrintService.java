/*
 * Runs a print cycle. d either fetches a batch of print jobs over HTTP with the stored print code,
 * or takes a batch passed in the intent for direct printing, and hands the JSON array to
 * startPrinting. Jobs run one index at a time: startPrintJob builds a PrintJob and prints it, and
 * outcomes are reported through reportSuccessfulPrintJob or reportFailedPrintJob into
 * reportPrintJob. That method notifies the WebView, advances the status indicator and starts the
 * next index until remainingJobs reaches zero. All run state lives in static fields shared across
 * instances, and fetchInProgress, printing and remainingJobs keep a second fetch from starting
 * while one is active.
 */
package at.ready2order.ready2print;

import android.content.Intent;
import android.os.Build;
import android.pt.userinterface.Userinterface;
import android.webkit.WebView;

import at.ready2order.pos.features.main.webview.MainWebViewImpl;

import app.core.hardware.CashDrawerManager;

import app.core.printing.ErrorCountUpdate;
import app.core.printing.EvaluateJsTask;
import app.core.printing.HttpFetchTask;
import app.core.printing.PrintJob;
import app.core.printing.PrintScheduler;
import app.core.printing.PrintSettings;
import app.core.printing.PrinterStatusIndicator;
import app.core.printing.PrinterType;
import app.core.printing.RetryTask;

import app.core.util.AppInfo;
import app.core.util.DeviceUtils;
import app.core.util.IpParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import o.h.b.h;

import org.json.JSONArray;
import org.json.JSONObject;

public class MasterPrintService extends h {

    /**
     * Set by any failure and cleared by any later success, so at the end of a batch it tells
     * whether a failure came after the last success.
     */
    public static boolean hasErrors = false;
    /**
     * The status indicator starts a batch at 50, and the jobs share the remaining 50 points
     * through progressStep; reset to 50 when a batch ends.
     */
    public static int progress = 50;
    public static int remainingJobs = 0;
    /**
     * JSON Array for print jobs
     */
    public static JSONArray printJobs;
    /**
     * Set per batch by startPrinting and read by every bill job through PrintSettings.loadLogo.
     */
    public static String logoPath = "";
    public static boolean printing = false;
    public static boolean fetchInProgress = false;
    public static boolean printStarted = false;
    /**
     * Counts failures since the last success; reportFailedPrintJob also wraps it back to zero
     * after it reaches 30.
     */
    public static int errorCounter = 0;
    public static Map<String, String> requestParams;
    public static ScheduledExecutorService retryExecutor;
    @Inject
    public CashDrawerManager cashDrawerManager;
    /**
     * Differs from progress by holding the absolute value of the current job
     */
    public static int currentJobIndex = 0;
    /**
     * 50 divided by the batch size using integer division; for example, 3 jobs give a step of 16
     * and 60 jobs give 0.
     */
    public static int progressStep = 0;

    /**
     * Read by d as the server's JSON response once the submitted HttpFetchTask has completed.
     */
    public String httpResponse;

    public MasterPrintService() {
    }

    @Override
    public void d(final Intent intent) {
        // Request print jobs from webServer if set to true, offline printing if not
        final boolean fetchPrintJobs = intent.getBooleanExtra("fetch", true);
        z.a.a.a("MasterPrintService").l("MasterPrintService started with fetch=%b", fetchPrintJobs);
        // A fetching start while a fetch or print run is still active is rescheduled instead of
        // run; direct prints with fetch=false skip this check.
        if (fetchPrintJobs && (fetchInProgress || printing || MasterPrintService.remainingJobs > 0)) {
            z.a.a.a("MasterPrintService").a("MasterPrintService Stopped. Got scheduled again");
            PrintScheduler.schedule(this);
            return;
        }
        // Set before the try, so each exit path below has to clear it; each return and catch does,
        // and startPrinting clears it on success.
        fetchInProgress = true;
        try {
            if (fetchPrintJobs) {
                // build request parameter
                requestParams = new HashMap<>();
                requestParams.put("h", PrintSettings.getPrintCode(MasterPrintService.this.getApplicationContext()));
                requestParams.put("returnFormat", "json");
                requestParams.put("app", "android_" + Build.VERSION.SDK_INT + "v3.8.9::391");
                requestParams.put("androidVersion", "3.8.9");

                final String columns = "device";
                requestParams.put(columns, DeviceUtils.getDeviceInfo(this, AppInfo.get(this)));

                final ExecutorService executor = Executors.newCachedThreadPool();
                final Future<?> future = executor.submit(new HttpFetchTask(this));
                try {
                    // Waits at most five seconds; a timeout, interruption or task failure goes to
                    // the catch, which stops the service and schedules the next fetch.
                    future.get(5, TimeUnit.SECONDS);
                    z.a.a.a("MasterPrintService").l("HTTP request succeeded.");
                } catch (final Exception e) {
                    z.a.a.a("MasterPrintService").m(e, "HTTP request failed.");
                    this.stopSelf();
                    fetchInProgress = false;

                    // Re-schedule for later.
                    PrintSettings.scheduleNextFetch(this);
                    return;
                }


                // Handle data fetched from server
                final JSONObject jsonObject = new JSONObject(this.httpResponse);

                z.a.a.a("MasterPrintService").a("httpResponse: %s", this.httpResponse);

                // An "error" key disables printing: an alert broadcast carries the server message
                // and the indicator is set to disabled, with no reschedule.
                boolean hasError = jsonObject.has("error");
                if (hasError) {
                    String error = jsonObject.getString("msg");

                    z.a.a.a("MasterPrintService").a("Server response contains an error: %s", error);

                    Intent showAlertIntent = new Intent("SHOW_ALERT");
                    showAlertIntent.putExtra("title", "Fehler beim Drucken");

                    String appendMsg = error;
                    appendMsg += "<p>Drucken wurde deaktiviert</p>";

                    showAlertIntent.putExtra("msg", appendMsg);
                    this.sendBroadcast(showAlertIntent);

                    PrinterStatusIndicator.showDisabled(this);
                    printing = false;
                    fetchInProgress = false;
                    return;
                }


                if (jsonObject.has("aclasConnectPushService")) {
                    jsonObject.getBoolean("aclasConnectPushService");
                }

                final JSONArray printArray = jsonObject.getJSONArray("data");

                final int printJobsLength = printArray.length();

                String logoPathURL = "";
                // A JSON null logo keeps the empty default.
                if (!jsonObject.isNull("logo"))
                    logoPathURL = jsonObject.getString("logo");

                // if system is pushservice code adjust interval
                if (PrintSettings.pushServiceCode.equals(PrintSettings.getPrintCode(getApplicationContext()))) {
                    PrintSettings.interval = jsonObject.getInt("intervalWithEnabledPushService") * 1000;
                } else {
                    PrintSettings.interval = jsonObject.getInt("interval") * 1000;
                }

                z.a.a.a("MasterPrintService").l("Set interval to %d.", PrintSettings.interval);


                // Schedule next run if no jobs where received
                if (printJobsLength == 0) {
                    PrintScheduler.schedule(this);
                    z.a.a.a("MasterPrintService").a("Nothing to print, but fetcher got scheduled");
                    fetchInProgress = false;
                } else {
                    if (DeviceUtils.isTouseiDevice()) {
                        // 12 is the fallback when the device interface cannot be opened or throws,
                        // so only a successfully read level of 2 or lower stops printing.
                        int batteryStatus = 12;
                        try {
                            Userinterface userinterface = new Userinterface();
                            int openStatus = userinterface.open();
                            if (openStatus == 0) {
                                int batVal = userinterface.getBatVal();
                                userinterface.close();
                                batteryStatus = batVal;
                            }
                        } catch (Exception e) {
                            z.a.a.a("TouseiDeviceData").e(e, "Failed to get Tousei battery level.");
                        }

                        z.a.a.a("MasterPrintService").a("Tousei batteryLevel: %s", batteryStatus);
                        // At 2 or lower the fetched jobs are not printed in this run; the fetch is
                        // rescheduled and a broadcast is sent instead.
                        if (batteryStatus <= 2) {
                            z.a.a.a("MasterPrintService").l("Not printing because battery level is 2 or lower.");
                            PrintScheduler.schedule(this);
                            Intent batteryFertigIntent = new Intent("SHOW_CANNOT_PRINT_BATTERY");
                            this.sendBroadcast(batteryFertigIntent);
                            fetchInProgress = false;
                            return;
                        }
                    }

                    startPrinting(printArray, logoPathURL);
                } // printArray.length()

            } else { // fetchPrintJobs

                z.a.a.a("MasterPrintService").l("Trying to direct/offline print.");
                try {
                    final JSONArray printJobs = new JSONArray(intent.getStringExtra("printJob"));
                    final String logo = intent.getStringExtra("logo");
                    // Direct printing fixes the interval at 5000 ms instead of reading it from a
                    // server response.
                    PrintSettings.interval = 5000;
                    startPrinting(printJobs, logo);
                } catch (final Exception e) {
                    fetchInProgress = false;
                    z.a.a.a("MasterPrintService").e(e, "Failed to handle print job intent.");
                }
            }
        } catch (final Exception e) {
            // Any other failure, such as malformed JSON or a missing data or interval key,
            // reschedules the fetch and clears the flag.
            PrintScheduler.schedule(this);
            fetchInProgress = false;
            z.a.a.a("MasterPrintService").b(e, "onHandleIntent Exception REQUEST");
        } // try
    }

    /**
     * Reports a finished PrintJob back to the WebView and continues with the queue
     * - Updates the progressbar (red when errors occurred)
     * - starts the printing for the next PrintJob, or finishes the run if all PrintJobs are done
     */
    public final void reportPrintJob(PrintJob pj) {

        // Payload with the print job result for the WebView
        final String printAccessCode = PrintSettings.getPrintCode(this);
        // If building the payload throws, an empty object is sent instead, so the WebView is still
        // called and queue handling continues.
        JSONObject payloadJson;
        try {
            payloadJson = new JSONObject();
            payloadJson.put("code", pj.code);
            payloadJson.put("vendor", pj.vendor);
            payloadJson.put("model", pj.model);
            payloadJson.put("address", pj.address);
            payloadJson.put("id", pj.id);
            payloadJson.put("type", pj.type);
            payloadJson.put("accessCode", printAccessCode);
        } catch (Throwable e) {
            z.a.a.a("PrintFunctionsKt").e(e, "Failed to parse print callback payload with error: %s", e.getMessage());
            payloadJson = new JSONObject();
        }
        final String payload = payloadJson.toString();
        final WebView webViewInstance = MainWebViewImpl.webView;
        if (webViewInstance != null) {
            // Posted to the WebView's thread; when no WebView instance exists the notification is
            // skipped, but the queue still advances below.
            webViewInstance.post(new EvaluateJsTask(payload));
        }

        String color = "blue";
        if(hasErrors){
            z.a.a.a("MasterPrintService").a("checkQueue PrintErrorCounter: %s",errorCounter);

            PrinterStatusIndicator.update(this,0,500,"blue");
            color = "red";
        }

        //If no pj anymore shutdown and reset variables
        if (remainingJobs == 0) {
            PrinterStatusIndicator.update(this,100,1000,color);
            progress = 50;
            printing = false;
            printStarted = false;
            z.a.a.a("MasterPrintService").a("PrintJobs All done");

            // After errors a RetryTask runs five seconds later on a single-thread executor created
            // on first use, in place of the normal next fetch.
            if (hasErrors) {
                if (retryExecutor == null) {
                    retryExecutor = Executors.newSingleThreadScheduledExecutor();
                }
                retryExecutor.schedule(new RetryTask(this), 5, TimeUnit.SECONDS);
            } else {
                PrintSettings.scheduleNextFetch(this);
            }

        } else { //update progressbar
            // Adds progressStep and moves to the next index; for example, with 3 jobs progress
            // goes 66, then 82, then 100 when the last job is reported.
            PrinterStatusIndicator.update(this,progress+= progressStep,1000,color);
            startPrintJob(++currentJobIndex);
        } // remainingJobs == 0
    }

    /**
     * Called when any PrintJob failed. Sets the code to PRINTJOB_FAILED if none is set and calls reportPrintJob
     */
    public void reportFailedPrintJob(PrintJob pj) {
        z.a.a.a("MasterPrintService").l("Reporting a failed PrintJob.");

        // Every failure counts toward errorCounter; at 30 the count is posted to the WebView, the
        // indicator is reset and counting starts again from zero.
        hasErrors = true;
        ++errorCounter;
        --remainingJobs;

        if (errorCounter == 30) {
            final WebView webViewInstance = MainWebViewImpl.webView;
            if (webViewInstance != null) {
                webViewInstance.post(new ErrorCountUpdate(errorCounter));
            }
            PrinterStatusIndicator.update(this,0,1000,"blue");
            errorCounter = 0;
        }

        // A code already set on the job is kept; only a null or empty code is replaced.
        if (pj.code == null || pj.code.equals("")) {
            pj.code = "PRINTJOB_FAILED";
        }

        reportPrintJob(pj);
    }

    /*
     * Builds the PrintJob at the given index and starts printing it
     */
    public final void startPrintJob(final int i) {
        z.a.a.a("MasterPrintService").l("Starting print logic for PrintJob with index %d", i);

        // Declared outside the try so the catch can report the partly built job; a failure before
        // construction reports a new empty PrintJob instead.
        PrintJob pj = null;
        try {
            //Get Print Job from JSONArray
            final JSONObject jsonObject = printJobs.getJSONObject(i);

            String ipAddress = null;
            boolean openDrawerByPass = false;

            if (!jsonObject.isNull("ip"))
                ipAddress = jsonObject.getString("ip");

            final String vendorName = !jsonObject.isNull("vendor") ? jsonObject.getString("vendor").toUpperCase() : null;

            pj = new PrintJob(this);
            pj.id = !jsonObject.isNull("id") ? jsonObject.getString("id") : null;
            pj.content = !jsonObject.isNull("content") ? jsonObject.getString("content") : null;
            pj.type = !jsonObject.isNull("type") ? jsonObject.getString("type") : null;
            // address drops the first "USB:" marker, while parsedIp below is computed from the
            // unmodified value.
            pj.address = ipAddress.replaceFirst("USB:", "");
            pj.model = !jsonObject.isNull("model") ? jsonObject.getString("model") : null;
            pj.parsedIp = IpParser.parse(ipAddress);
            // A missing or unknown vendor makes valueOf throw, and the catch then reports the job
            // as failed.
            pj.vendor = PrinterType.valueOf(vendorName);
            pj.directPrint = !jsonObject.isNull("directPrint") && jsonObject.getBoolean("directPrint");
            pj.printerId = !jsonObject.isNull("printer_id") ? jsonObject.getString("printer_id") : null;

            // Cutting is enabled only when both flags are present and both are true.
            pj.cutEnabled = !jsonObject.isNull("addCut") && !jsonObject.isNull("supportsCutting") && jsonObject.getBoolean("addCut")
                    && jsonObject.getBoolean("supportsCutting");


            // Only bills load the logo from the batch-wide logoPath, with 200 as the default width
            // and height.
            if (pj.type.equals("bill")) {
                final int logoWidth = jsonObject.optInt("logoWidth", 200);
                final int logoHeight = jsonObject.optInt("logoHeight", 200);

                pj.logoBitmap = PrintSettings.loadLogo(this, logoPath, logoWidth, logoHeight);
                pj.imagePrintMode = !jsonObject.isNull("imagePrintMode") ? jsonObject.getString("imagePrintMode") : null;
                pj.qr = !jsonObject.isNull("qr") ? jsonObject.getString("qr") : null;
                pj.terminalData = !jsonObject.isNull("terminalData") ? jsonObject.getString("terminalData") : null;
                pj.openDrawer = !jsonObject.isNull("openDrawer") ? jsonObject.getInt("openDrawer") : 0;
            } else if (pj.type.equals("cashdrawer") && (pj.vendor == PrinterType.SUNMI || pj.vendor == PrinterType.TOUSEI) && pj.content.equals("\u001bp0-Z")) {
                openDrawerByPass = true;
            }

            if (openDrawerByPass) { //SUNMI and TOUSEI open the drawer directly instead of printing the drawer command
                cashDrawerManager.open();
                reportSuccessfulPrintJob(pj);
                return;
            }

            pj.print(this);
        } catch (Exception e) {
            z.a.a.a("MasterPrintService").e(e, "printLogic Exception: %s", e.getMessage());
            reportFailedPrintJob(pj != null ? pj : new PrintJob(this));
        }
    }

    /**
     * Handles any and all successfully finished PrintJobs
     * - calls reportPrintJob for further handling
     */
    public void reportSuccessfulPrintJob(PrintJob pj) {
        z.a.a.a("MasterPrintService").l("Reporting a successful PrintJob.");

        // Decremented before reportPrintJob reads it, so that method sees the number of jobs still
        // to run.
        --remainingJobs;

        if (pj.code == null || pj.code.equals("")) {
            pj.code = "PRINTJOB_SUCCESSFUL";
        }

        // The drawer opens after a bill only on success and only when openDrawer is exactly 1.
        if (cashDrawerManager != null && pj.type.equals("bill") && pj.openDrawer == 1) {
            cashDrawerManager.open();
        }

        // One success clears the failure state, so the batch-end retry only happens if a failure
        // follows the last success.
        if (hasErrors) {
            hasErrors = false;
            errorCounter = 0;
        }

        reportPrintJob(pj);
    }

    public final void startPrinting(final JSONArray printJobs, final String logoPath) {
        z.a.a.a("MasterPrintService").l("Settings %d print jobs with logo=%s", printJobs.length(), logoPath);
        // The fetch path never reaches here with zero jobs, but a direct print with an empty array
        // can; that case only clears the flag.
        if (printJobs.length() == 0) {
            fetchInProgress = false;
            return;
        }

        // Reset PrintProgress bar for next run
        PrinterStatusIndicator.update(this, 50, 1000, "blue");

        // Must be set before progressStep divides by it; the length check above guarantees it is
        // not zero.
        MasterPrintService.remainingJobs = printJobs.length();
        MasterPrintService.printJobs = printJobs;
        MasterPrintService.logoPath = logoPath;
        MasterPrintService.printing = true;
        // Cleared here because printing, now true, keeps new fetches in d from starting.
        fetchInProgress = false;
        MasterPrintService.currentJobIndex = 0;
        MasterPrintService.progressStep = (50 / MasterPrintService.remainingJobs);

        z.a.a.a("MasterPrintService").a("setPrintJobsAndStartPrinting: %s", MasterPrintService.printJobs.toString());
        startPrintJob(MasterPrintService.currentJobIndex);
    }

    @Override
    public void onCreate() {
        e.a.a.a.b.Z(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        z.a.a.a("MasterPrintService").a("PrintService Destroy");
    }

}
