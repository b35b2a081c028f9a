/*
 * Searches the local network for printers by UDP broadcast, using one background thread per
 * interface named in the filter. discover clears the shared MAC-keyed map and starts a
 * BroadcastThread for each "WIFI" or "ETHERNET" entry, each with its own ports, request string and
 * search type. A thread keeps sending its request and reading replies until its timeout passes or
 * it is interrupted, parses each reply into an XNetworkPrinter and reports printers not seen
 * before. Callbacks arrive on these worker threads, and each thread reports searchComplete with
 * its own search type, so a search over both interfaces ends with two completions.
 */
package com.bixolon.commonlib.searcher;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bixolon.commonlib.log.LogService;
import com.bixolon.commonlib.network.XUdpSocket;

import java.util.ArrayList;
import java.util.HashMap;

public class XNetworkSearcher extends XSearcher {
    private final String TAG = "XNetworkSearcher";

    /**
     * Guarded by the searcher's monitor, because the worker threads and getScanDevices use it
     * concurrently.
     */
    private HashMap<String, XNetworkPrinter> devices;

    private boolean checkPermission() {
        ArrayList<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.INTERNET);
        for(String permission : permissions) {
            if(context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Runs one interface's broadcast search. searchType picks both the request string and the
     * reply layout given to XNetworkPrinter.parser.
     */
    public class BroadcastThread extends Thread {
        private final String localIp;
        private final int localPort, remotePort;
        private final String remoteIp;
        private final int timeout;
        private final int searchType;

        public BroadcastThread(String localIp, int localPort, String remoteIp, int remotePort, int timeout, int searchType) {
            this.localIp = localIp;
            this.localPort = localPort;
            this.remoteIp = remoteIp;
            this.remotePort = remotePort;
            this.timeout = timeout;
            this.searchType = searchType;
        }

        @Override
        public void run() {
            XUdpSocket socket = new XUdpSocket();
            // If the socket cannot be created, the thread ends after reporting the error and sends
            // no searchComplete.
            if(!socket.Create(localIp, localPort, remoteIp, remotePort)) {
                searcherCallback.errorOccurred("Fail to create UDP socket.");
                return;
            }

            try {
                String broadcastData = "__[I_F]__[PRT_REG]";
                if(searchType == 3) {
                    broadcastData = "FIND";
                }
                long startTime = System.currentTimeMillis();
                long currentTime = 0;
                while (true) { // same as the body of a do ~ while loop
                    int sentLength = socket.Send(broadcastData.getBytes(), broadcastData.length());
                    // Replies are read only after a complete send. Each round makes two Receive
                    // calls, so up to two replies are handled per broadcast.
                    if (broadcastData.length() == sentLength) {
                        for(int i = 0; i < 2; i++) {
                            byte[] data = socket.Receive();
                            if(data != null && data.length > 0) {
                                XNetworkPrinter printer = new XNetworkPrinter();
                                if(printer.parser(data, searchType)) {
                                    boolean added = false;
                                    // The check and the insert share one lock, so two threads
                                    // cannot both add the same MAC. The callback runs outside the
                                    // lock.
                                    synchronized (XNetworkSearcher.this) {
                                        if(!devices.containsKey(printer.getMacAddress())) {
                                            devices.put(printer.getMacAddress(), printer);
                                            added = true;
                                        }
                                    }
                                    if(added) {
                                        searcherCallback.searchedDevice(printer, true);
                                    }
                                }
                            }
                        }
                    }
                    currentTime = System.currentTimeMillis();
                    if (isInterrupted())
                        break;
                    // Elapsed time is checked only after a full round, so a search can run past
                    // timeout (milliseconds) by one send and two receives.
                    if (currentTime - startTime >= timeout)
                        break;
                }
            } catch (Exception e) {
                LogService.LogE(2, TAG, "BroadcastThread(" + searchType + ") : " + e.toString());
            }
            // Reached after a normal end or a caught exception, so the socket is closed and
            // completion is reported in both cases.
            socket.Close();
            searcherCallback.searchComplete(searchType);
        }
    }

    public XNetworkSearcher(Context context, SearcherCallback callback) {
        super(context, callback);
        init();
    }

    @Override
    public void discover(int timeout) {
        if(!checkPermission())
            searcherCallback.errorOccurred("Has not network permission.");

        synchronized (this) {
            devices.clear();
        }
        // Entries other than "WIFI" and "ETHERNET" are skipped. Search types 2 and 3 match the
        // values XNetworkPrinter.parser accepts.
        for(String option : filter) {
            String localIp, remoteIp;
            int localPort, remotePort, searchType;
            localIp = "0.0.0.0";
            remoteIp = "255.255.255.255";
            if(option.equals("WIFI")) {
                localPort = 9000;
                remotePort = 3337;
                searchType = 2;
            }
            else if(option.equals("ETHERNET")) {
                localPort = 48780;
                remotePort = 48781;
                searchType = 3;
            }
            else {
                continue;
            }
            BroadcastThread thread = new BroadcastThread(localIp, localPort, remoteIp, remotePort, timeout, searchType);
            thread.start();
        }
    }

    @Override
    public void cancelDiscover() {

    }

    @Override
    public void init() {
        super.init();
        devices = new HashMap<String, XNetworkPrinter>();
        // By default both interfaces are searched. setFilter can narrow this to one of them.
        String[] filter = {"WIFI", "ETHERNET"};
        setFilter(filter);
    }

    @Override
    public synchronized Object[] getScanDevices() {
        return devices.values().toArray(new XNetworkPrinter[0]);
    }
}
