/*
 * Finds network printers by broadcasting UDP search requests over a wired protocol, a wireless
 * protocol or both, collecting the replies, and can also broadcast set commands to printers. Each
 * search method creates one BroadcastThread for each selected network. All of them share one
 * response list, and they run through invokeAll on a cached thread pool under the caller's
 * timeout. The method then copies the list under its lock and waits for the pool to terminate
 * before returning, unless that wait is interrupted. The three search methods differ only in
 * output: comma-joined JSON text, an address set also published through BXLNetwork, or the
 * response list itself. sendSetNetWorkPrintersCmd queues SenderCallables that resend a set request
 * until the pool cancels them.
 */
package com.bixolon.commonlib.connectivity.searcher;

import com.bixolon.commonlib.log.LogService;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class will broadcast a search request and collect the responses from Ethernet and Wi-Fi Network Printers.
 * The Listener will be running for N ms.
 */
public final class NetworkSearcher {
    private final static String TAG = "NetworkSearcher";
    /** Number of set requests queued per network type */
    private final static int SET_BROADCAST_REPEAT_TIME = 5;
    /** Delay between repeated set broadcasts, unit ms */
    private final static int SLEEP_TIME = 500;

    /**
     * Payloads are sent as String.getBytes(), but BroadcastThread uses the request's length in
     * chars as the byte count, which matches only while these strings hold single-byte characters.
     */
    private final static String WIRED_SEARCH_REQUEST = "FIND";
    private final static String WIRELESS_SEARCH_REQUEST = "__[I_F]__[PRT_REG]";
    private final static String WIRED_SEARCH_RESPONSE = "IMIN";
    private final static String WIRELESS_SEARCH_RESPONSE = "__[I_F]__[REG_RSP]";
    
    /**
     * The wireless set request is only a header; sendSetNetWorkPrintersCmd appends the wireless
     * info of a SearchResponse after it.
     */
    private final static String WIRED_SET_REQUEST = "SETT";
    private final static String WIRELESS_SET_REQUEST = "__[I_F]__[PRT_SET]";
   
    /**
     * A search binds its socket to the local port, broadcasts to the remote port of the same
     * network, and reads replies on that same socket.
     */
    private final static int WIRED_LOCAL_PORT = 48780;
    private final static int WIRED_REMOTE_PORT = 48781;
    private final static int WIRELESS_LOCAL_PORT = 9000;
    private final static int WIRELESS_REMOTE_PORT = 3337;
    
    /**
     * These are bit flags and each bit is tested separately, so 0x03 searches both networks and a
     * value with neither bit set starts no task and yields an empty result.
     */
    public final static byte SEARCH_WIFI = 0x01;
    public final static byte SEARCH_ETHERNET = 0x02;

    /**
     * Receives datagrams on a socket it is given until its thread is interrupted or one receive
     * waits longer than timeout ms. The resulting SocketTimeoutException leaves call(), and the
     * socket is closed on every exit, so this task owns the socket. Unlike BroadcastThread, it
     * checks for duplicates and adds to the list without taking the list's lock.
     */
    public class ReceiverCallable implements Callable<Void> {
        final List<SearchResponse> searchResponseList;
        final byte[] searchResponse;
        final int timeout;
        final DatagramSocket socket;
        public ReceiverCallable(final DatagramSocket socket, final byte[] searchResponse, final int timeout, final List<SearchResponse> searchResponseList) {
            this.socket = socket;
            this.searchResponse = searchResponse;
            this.timeout = timeout;
            this.searchResponseList = searchResponseList;
        }
        @Override
        public Void call() throws IOException {
            socket.setSoTimeout(timeout);
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    byte[] buf = new byte[1024];
                    DatagramPacket inPacket = new DatagramPacket(buf, buf.length);
                    socket.receive(inPacket);

                    final SearchResponse response = new SearchResponse();
                    boolean isExist = false;
                    for (final SearchResponse r : searchResponseList){
                        if(r.getIpAddress().equals(response.getIpAddress())){
                            isExist= true;
                            break;
                        }
                    }
                    if(!isExist){
                        searchResponseList.add(response);
                        LogService.LogD(2, TAG, "SearchResponse: " + response.getIpAddress() + ":" + response.getPort());
                    }
                }
            } finally {
                socket.close();
            }
            return null;
        }
    }

    /**
     * Searches one network for about timeout ms on its own socket, which it binds, uses and always
     * closes. Each reply that parses is added to the shared list unless an entry with the same IP
     * address is already there.
     */
    public class BroadcastThread implements Callable<Void> {
        private final String localIp;
        private final int localPort;
        private final String remoteIp;
        private final int remotePort;
        private final int timeout;
        private final int searchType;
        byte[] searchResponse;
        List<SearchResponse> searchResponseList;
        
        public BroadcastThread(String localIp, final int localPort, String remoteIp,
                final int remotePort, int timeout, int searchType, byte[] searchResponse, List<SearchResponse> searchResponseList) {
            this.localIp = localIp;
            this.localPort = localPort;
            this.remoteIp = remoteIp;
            this.remotePort = remotePort;
            this.timeout = timeout;
            this.searchType = searchType;
            this.searchResponse = searchResponse;
            this.searchResponseList = searchResponseList;
        }

        @Override
        public Void call() { 
            long startTime = 0L;
            long endTime = 0L;
            DatagramSocket socket = null;
            try {
                // If the bind fails, the exception is caught below and the task ends without
                // adding any responses.
                socket = new DatagramSocket(localPort);
                socket.setBroadcast(true);
                if (!socket.getReuseAddress()) {
                    socket.setReuseAddress(true);
                }
                // The one-second receive wait bounds each pass, so the elapsed check runs at least
                // once a second and a quiet network gets a fresh broadcast every second.
                socket.setSoTimeout(1000);

                // Any searchType other than SEARCH_ETHERNET sends the wireless request.
                String request = WIRELESS_SEARCH_REQUEST;
                if(searchType == SEARCH_ETHERNET){
                    request = WIRED_SEARCH_REQUEST;
                }
                byte[] buf = new byte[1024];
                DatagramPacket sendPacket =  new DatagramPacket(request.getBytes(), request.length(), InetAddress.getByName(remoteIp), remotePort);
                startTime = System.currentTimeMillis();
                // Each pass sends once and reads at most one reply, so every reply, like every
                // timeout, triggers another broadcast. The loop never checks for interruption and
                // ends only on the elapsed check or an exception.
                do {
                    socket.send(sendPacket);
                    try {
                        DatagramPacket recvPacket = new DatagramPacket(buf, buf.length);
                        socket.receive(recvPacket);
                        final int recvLen = recvPacket.getLength();
                        if (recvLen >0) {
                            LogService.LogD(2, TAG, "RecvPacket : " + (searchType == SEARCH_WIFI ? "WI-FI" : "ETHERNET"));  
                            byte[] rawData = new byte[recvLen];
                            // The packet's data may begin at an offset, so only the received bytes
                            // are copied into an array of exactly that length for the parser.
                            System.arraycopy(recvPacket.getData(), recvPacket.getOffset(), rawData, 0, recvLen);
                            SearchResponse response = new SearchResponse();
                            // Replies that SearchResponse.parser rejects for this searchType are
                            // dropped without a log entry.
                            if (response.parser(rawData, searchType)){
                                // Skip printers that already answered
                                synchronized (searchResponseList) {
                                    // The IP address is the only key, so a later reply from an
                                    // address already listed is ignored even if it came from the
                                    // other network's task, and the first entry stays.
                                    boolean isExist = false;
                                    for (final SearchResponse r : searchResponseList){
                                        if(r.getIpAddress().equals(response.getIpAddress())){
                                            isExist= true;
                                            break;
                                        }
                                    }
                                    if(!isExist){
                                        searchResponseList.add(response);
                                        LogService.LogD(2, TAG, "SearchResponse: " + response.getIpAddress() + ":" + response.getPort());
                                    }
                                }
                            }
                        }
                    } catch (SocketTimeoutException e) {
                    }

                    endTime = System.currentTimeMillis();
                    // The check runs after the receive, so the run can pass timeout by up to the
                    // 1000 ms wait. With timeout 5000, the task lasts roughly 5000 to 6000 ms.
                    if ((endTime - startTime) >= timeout) {
                        break;
                    }
                } while (true);
            } catch (Exception e) {
                // A failure in binding, name lookup or sending ends only this task; responses
                // already added stay in the shared list.
                e.printStackTrace();
            } finally {
                if (socket != null) {
                    socket.disconnect();
                    socket.close();
                }
            }
            
            // Both times are still 0 when setup failed before the first send, so the logged
            // duration is 0 in that case.
            LogService.LogD(2, TAG, "BroadcastThread END(" + searchType + ") : " + (endTime - startTime));
            return null;
        }
    }

    /**
     * function will search a network printer
     * 
     * @param timeout Timeout of search broadcast in ms
     * @param searchType  Restriction for network type choice.
     *                       - {@link #SEARCH_ETHERNET}
     *                       - {@link #SEARCH_WIFI}
     * @return comma-separated JSON descriptions of the discovered printers
     * @throws InterruptedException Thrown if thread is interrupted
     */
    public String searchNetworkPrinter(int timeout, byte searchType)
            throws InterruptedException, SocketException {
        final List<Callable<Void>> tasks = new LinkedList<Callable<Void>>();
        final List<SearchResponse> responses = new LinkedList<SearchResponse>();
        
        byte[] requestData = WIRED_SEARCH_RESPONSE.getBytes();
        
        // A timeout of zero or less becomes 5000 ms, and that value drives the broadcast loop, the
        // invokeAll deadline and each shutdown wait.
        if (timeout <= 0) {
            timeout = 5000;
        }
        
        if ((searchType & SEARCH_ETHERNET) == SEARCH_ETHERNET){
            // Both tasks share this one list and each adds to it from its own thread; each task
            // holds the list's lock while it checks for duplicates and adds.
            tasks.add(new BroadcastThread("0.0.0.0", WIRED_LOCAL_PORT, "255.255.255.255", WIRED_REMOTE_PORT, 
                    timeout, SEARCH_ETHERNET, requestData, responses));
        }
        if ((searchType & SEARCH_WIFI) == SEARCH_WIFI) {
            requestData = WIRELESS_SEARCH_RESPONSE.getBytes();
            tasks.add(new BroadcastThread("0.0.0.0", WIRELESS_LOCAL_PORT, "255.255.255.255", WIRELESS_REMOTE_PORT, 
                    timeout, SEARCH_WIFI, requestData, responses));
        }
    
        final ExecutorService executorService = Executors.newCachedThreadPool();
        boolean isShutdown = false;
        
        try {
            // invokeAll blocks until every task ends or timeout ms pass, then cancels the tasks
            // still running. Each BroadcastThread measures its own timeout from a later start, so
            // cancellation is expected, and get() below reports it as a CancellationException.
            final List<Future<Void>> futures = executorService.invokeAll(tasks, timeout, TimeUnit.MILLISECONDS);
            JSONObject JO =  new JSONObject();
            
            // get() is called only so that failures and cancellations get logged; none of them
            // stops the result from being built.
            for (final Future<Void> future : futures) {
                try {
                    future.get();
                } catch (CancellationException e) {
                     LogService.LogE(2, TAG, e.toString());
                } catch (final ExecutionException e) {
                    LogService.LogE(2, TAG, e.toString());
                }
            }
            
            String searchList = "";
            final List<SearchResponse> snapshot;
            // Cancelled tasks may still be adding responses, so the list is copied under the same
            // lock they use.
            synchronized (responses) {
                snapshot = new ArrayList<SearchResponse>(responses);
            }
            for (int index = 0; index < snapshot.size(); index++) {
                try {
                    JSONObject data = new JSONObject();
                    SearchResponse item = snapshot.get(index);
                    data.put("macAddress",  item.getMacAddress());
                    data.put("address",     item.getIpAddress());
                    // The port is a short and is stored as its decimal text.
                    data.put("portNumber",  Short.toString(item.getPort()));
                    data.put("systemName",  item.getSystemName());
                    
                    final String newItem = data.toString();
                    // An item whose exact JSON text already appears in the joined string is
                    // skipped. The output is the JSON objects joined by commas with no enclosing
                    // brackets, and an empty string when no printer answered.
                    final int itemPosition = searchList.indexOf(newItem);
                    if (itemPosition == -1) {
                        if (searchList.length() > 0) {
                            searchList += ",";
                        }
                       searchList += newItem;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            // The finally block still runs before this value reaches the caller, so the call
            // blocks until the pool has terminated or the wait is interrupted.
            return searchList;
        } finally {

            executorService.shutdown();
            // The wait repeats until every task has ended. An interrupt stops the loop, and the
            // method then returns while tasks may still be running.
            while (!isShutdown) {
                try {

                    isShutdown = executorService.awaitTermination(timeout, TimeUnit.MILLISECONDS);
                } catch (final InterruptedException e) {
                    LogService.LogE(2, TAG, e.getMessage());
                    break;
                }

            }

        }
    }
    
    /**
     * function will search a network printer
     * 
     * @param timeout Timeout of search broadcast in ms
     * @param searchType  Restriction for network type choice.
     *                       - {@link #SEARCH_ETHERNET}
     *                       - {@link #SEARCH_WIFI}
     * @return Addresses of the discovered printers
     * @throws InterruptedException Thrown if thread is interrupted
     */
    public Set<CharSequence> search(int timeout, byte searchType)
            throws InterruptedException, SocketException {
        final List<Callable<Void>> tasks = new LinkedList<Callable<Void>>();
        final List<SearchResponse> responses = new LinkedList<SearchResponse>();
        
        byte[] requestData = WIRED_SEARCH_RESPONSE.getBytes();
        
        if (timeout <= 0) {
            timeout = 5000;
        }
        
        if ((searchType & SEARCH_ETHERNET) == SEARCH_ETHERNET){
            tasks.add(new BroadcastThread("0.0.0.0", WIRED_LOCAL_PORT, "255.255.255.255", WIRED_REMOTE_PORT, 
                    timeout, SEARCH_ETHERNET, requestData, responses));
        }
        if ((searchType & SEARCH_WIFI) == SEARCH_WIFI) {
            requestData = WIRELESS_SEARCH_RESPONSE.getBytes();
            tasks.add(new BroadcastThread("0.0.0.0", WIRELESS_LOCAL_PORT, "255.255.255.255", WIRELESS_REMOTE_PORT, 
                    timeout, SEARCH_WIFI, requestData, responses));
        }
    
        final ExecutorService executorService = Executors.newCachedThreadPool();
        boolean isShutdown = false;
        
        try {
            final List<Future<Void>> futures = executorService.invokeAll(tasks, timeout, TimeUnit.MILLISECONDS);
            // The LinkedHashSet drops repeated addresses and keeps them in the order they were
            // first seen.
            final Set<CharSequence> resultAddresses = new LinkedHashSet<CharSequence>();
            for (final Future<Void> future : futures) {
                try {
                    future.get();
                } catch (CancellationException e) {
                     LogService.LogW(2, TAG, e.toString());
                } catch (final ExecutionException e) {
                    LogService.LogW(2, TAG, e.toString());
                }
            }

            final List<SearchResponse> snapshot;
            synchronized (responses) {
                snapshot = new ArrayList<SearchResponse>(responses);
            }

            // Both arrays are sized to every response, including duplicates, and are trimmed to
            // the number of unique addresses before they are published.
            final int[] ports = new int[snapshot.size()];
            final int[] inactivityTimes = new int[snapshot.size()];
            int i = 0;

            for (SearchResponse socketInfo: snapshot) {
                    // add returns false for an address already in the set, so that entry's port
                    // and inactivity time are skipped and i counts only unique addresses.
                    // Responses from A, B and A give i = 2 and ports [pA, pB].
                    if(resultAddresses.add(socketInfo.getIpAddress())){
                        ports[i] = socketInfo.getPort();
                        inactivityTimes[i] = socketInfo.getInactivityTime();
                        ++i;
                    }
            }

            // The published addresses keep insertion order, matching the index order of the ports
            // and inactivity times arrays.
            BXLNetwork.setSearchedAddress(resultAddresses);
            BXLNetwork.setSearchedPort(Arrays.copyOf(ports, i));
            BXLNetwork.setSearchedInactivityTime(Arrays.copyOf(inactivityTimes, i));

            // Callers get a read-only view of the address set.
            return Collections.unmodifiableSet(resultAddresses);
        } finally {

            executorService.shutdown();
            while (!isShutdown) {
                try {

                    isShutdown = executorService.awaitTermination(timeout, TimeUnit.MILLISECONDS);
                } catch (final InterruptedException e) {
                    LogService.LogW(2, TAG, e.getMessage());
                    break;
                }

            }

        }
    }

    /**
     * function will search wireless printers.
     * 
     * @param timeout Timeout of search broadcast in ms
     * @return Discovered printer instances
     * @throws InterruptedException Thrown if thread is interrupted
     */
    public List<SearchResponse> searchWirelessPrinter(int timeout)
            throws InterruptedException, SocketException {
        final List<Callable<Void>> tasks = new LinkedList<Callable<Void>>();
        final List<SearchResponse> responses = new LinkedList<SearchResponse>();
        
        // Works like search, limited to the Wi-Fi network, with the same 5000 ms default, deadline
        // and cancellation.
        byte[] requestData = WIRELESS_SEARCH_RESPONSE.getBytes();;
        
        if (timeout <= 0) {
            timeout = 5000;
        }
        
        tasks.add(new BroadcastThread("0.0.0.0", WIRELESS_LOCAL_PORT, "255.255.255.255", WIRELESS_REMOTE_PORT, 
                timeout, SEARCH_WIFI, requestData, responses));
        
        final ExecutorService executorService = Executors.newCachedThreadPool();
        boolean isShutdown = false;
        
        final List<Future<Void>> futures = executorService.invokeAll(tasks, timeout, TimeUnit.MILLISECONDS);
       
        for (final Future<Void> future : futures) {
            try {
                future.get();
            } catch (CancellationException e) {
                 LogService.LogE(2, TAG, e.toString());
            } catch (final ExecutionException e) {
                LogService.LogE(2, TAG, e.toString());
            }
        }

        executorService.shutdown();
        while (!isShutdown) {
            try {

                isShutdown = executorService.awaitTermination(timeout, TimeUnit.MILLISECONDS);
            } catch (final InterruptedException e) {
                LogService.LogE(2, TAG, e.getMessage());
                break;
            }

        }

        // This is the shared list itself, not a copy, read after the pool wait; it holds one entry
        // for each distinct IP address that answered.
        return responses;
    }
    
    /**
     * Broadcasts a set command on each selected network for about timeout ms. Unlike the search
     * methods, timeout is used as given, with no 5000 ms default. param is read only when the
     * SEARCH_WIFI bit is set.
     */
    public void sendSetNetWorkPrintersCmd(int timeout, byte searchType, SearchResponse param)
            throws InterruptedException, SocketException{
        final List<Callable<Void>> tasks = new LinkedList<Callable<Void>>();
        boolean isShutdown = false;

        if ((searchType & SEARCH_ETHERNET) == SEARCH_ETHERNET){
            // One socket per network is bound here, before any task runs, so a bind failure throws
            // SocketException to the caller. All SET_BROADCAST_REPEAT_TIME tasks for that network
            // share this socket.
            DatagramSocket socket = new DatagramSocket(WIRED_LOCAL_PORT);
            for(int i = 0; i < SET_BROADCAST_REPEAT_TIME; ++i){
                tasks.add(new SenderCallable(socket, WIRED_SET_REQUEST.getBytes(), WIRED_REMOTE_PORT));
            }
        }
        if ((searchType & SEARCH_WIFI) == SEARCH_WIFI) {
            DatagramSocket socket = new DatagramSocket(WIRELESS_LOCAL_PORT);
            
            // The request is the header bytes followed by param's wireless info. Its size comes
            // from the buffer's capacity, so the whole backing array is sent whatever the buffer's
            // position or limit.
            ByteBuffer request = ByteBuffer.allocate(WIRELESS_SET_REQUEST.length() + param.getWirelessInfoToByteBuffer().capacity());
            request.put(WIRELESS_SET_REQUEST.getBytes(), 0, WIRELESS_SET_REQUEST.length());
            request.put(param.getWirelessInfoToByteBuffer().array(), 0, param.getWirelessInfoToByteBuffer().capacity());
            for(int i = 0; i < SET_BROADCAST_REPEAT_TIME; ++i){
                // All queued tasks share this one request array and send the same bytes.
                tasks.add(new SenderCallable(socket, request.array(), WIRELESS_REMOTE_PORT));
            }
        }

        final ExecutorService executorService = Executors.newCachedThreadPool();
        try {
            // SenderCallables loop until interrupted, so they end only when invokeAll's deadline
            // cancels them. With timeout 2000, each sends at about 0, 500, 1000 and 1500 ms,
            // roughly 20 packets per network.
            final List<Future<Void>> futures = executorService.invokeAll(tasks, timeout, TimeUnit.MILLISECONDS);
            for (final Future<Void> future : futures) {
                try {
                    future.get();
                } catch (CancellationException e) {
                     LogService.LogE(2, TAG, e.toString());
                } catch (final ExecutionException e) {
                    LogService.LogE(2, TAG, e.toString());
                }
            }
        } finally {

            executorService.shutdown();
            while (!isShutdown) {
                try {

                    isShutdown = executorService.awaitTermination(timeout, TimeUnit.MILLISECONDS);
                } catch (final InterruptedException e) {
                    LogService.LogE(2, TAG, e.getMessage());
                    break;
                }

            }

        }
    }

    /**
     * Broadcasts data to remotePort every SLEEP_TIME ms until its thread is interrupted.
     * Cancellation interrupts the sleep, the InterruptedException leaves call(), and finally
     * closes the socket, which other tasks for the same network also use. Any task that ends
     * therefore closes the socket for the rest.
     */
    public class SenderCallable implements Callable<Void> {
        final byte[] data;
        final int remotePort;
        final DatagramSocket socket;

        public SenderCallable(final DatagramSocket socket, byte[] data, final int remotePort) {
            this.socket = socket;
            this.data = data;
            this.remotePort = remotePort;
        }
        @Override
        public Void call() throws IOException, InterruptedException {
            socket.setBroadcast(true);

            // The packet is built once and sent again on every pass.
            final DatagramPacket finderRequest = new DatagramPacket(data, data.length, InetAddress.getByName("255.255.255.255"), remotePort);
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    socket.send(finderRequest);
                    Thread.sleep(SLEEP_TIME);
                }
            } finally {
                socket.close();
            }
            return null;
        }
    }
}
