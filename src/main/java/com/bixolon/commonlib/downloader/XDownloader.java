/*
 * Checks the connection and the inputs, then hands the firmware bytes to native code that picks a
 * firmware type. A background thread then writes that type's images to the printer. Each image is
 * fetched from the native side in a fixed order, sent in 4096-byte chunks by writeFirmware and
 * followed by fixed waits. Progress, waits, errors and completion go to the registered callback on
 * that thread. The worker raises the connection's packet size and clears its delay for the
 * transfer, and restores both afterwards.
 */
package com.bixolon.commonlib.downloader;

import com.bixolon.commonlib.common.BXLFileHelper;
import com.bixolon.commonlib.common.BXLHelper;
import com.bixolon.commonlib.connectivity.BluetoothLEService;
import com.bixolon.commonlib.connectivity.BluetoothService;
import com.bixolon.commonlib.connectivity.ConnectivityManager;
import com.bixolon.commonlib.connectivity.USBService;
import com.bixolon.commonlib.log.LogService;

public class XDownloader
{
    private final String TAG = "XDownloader";
    /**
     * FirmwareDownload sets this before the worker starts, and the worker reads it once to choose
     * a download sequence.
     */
    private int firmwareType = 0;
    /**
     * May be null: each notification helper checks it first, so without a registered callback,
     * progress and errors are dropped.
     */
    private FirmwareCallbackFunc firmwareCallbackFunc;

    /**
     * Tells the listener how many seconds are about to be slept; each caller runs it right before
     * the matching Thread.sleep.
     */
    private void delayUpdate(int secs)
    {
        if (firmwareCallbackFunc != null)
            firmwareCallbackFunc.delayUpdate(secs);
    }

    /**
     * Writes up to six images in order: kernel, RootFS, application, web tools, web application,
     * bootloader. It uses 25 ms between chunks on every link and skips an absent image. The first
     * failed write ends the sequence with an error. After all images it waits 60 seconds.
     */
    private boolean downloadBfs(ConnectivityManager connectivityManager)
    {
        int delaytime = 60;
        try
        {
            byte[] firmware;

            // 1. Kernel
            firmware = GetKernel();
            if (firmware != null && firmware.length > 0)
            {
                if(!writeFirmware(connectivityManager, firmware, 25, "Kernel"))
                {
                    exceptionUpdate("Firmware data transfer failed.");
                    return false;
                }
            }

            // 2. RootFS
            firmware = GetRootFS();
            if (firmware != null && firmware.length > 0)
            {
                if(!writeFirmware(connectivityManager, firmware, 25, "RootFS"))
                {
                    exceptionUpdate("Firmware data transfer failed.");
                    return false;
                }
            }	

            // 3. Application
            firmware = GetApplication();
            if (firmware != null && firmware.length > 0)
            {
                if(!writeFirmware(connectivityManager, firmware, 25, "Application"))
                {
                    exceptionUpdate("Firmware data transfer failed.");
                    return false;
                }
            }

            // 4. web tools.
            firmware = GetWebTools();
            if (firmware != null && firmware.length > 0)
            {
                if(!writeFirmware(connectivityManager, firmware, 25, "WebTools"))
                {
                    exceptionUpdate("Firmware data transfer failed.");
                    return false;
                }
            }

            // 5. web application.
            firmware = GetWebApplication();
            if (firmware != null && firmware.length > 0)
            {
                if(!writeFirmware(connectivityManager, firmware, 25, "WebApplication"))
                {
                    exceptionUpdate("Firmware data transfer failed.");
                    return false;
                }
            }

            // 6. Bootloader
            firmware = GetBootloader();
            if (firmware != null && firmware.length > 0)
            {
                if(!writeFirmware(connectivityManager, firmware, 25, "Bootloader"))
                {
                    exceptionUpdate("Firmware data transfer failed.");
                    return false;
                }
            }

            // sync
            delayUpdate(delaytime);
            Thread.sleep(delaytime * 1000);
        }
        catch (Exception e)
        {
            exceptionUpdate(e.toString());
            return false;
        }

        return true;
    }

    /**
     * Writes kernel, RootFS and default element DB with 100 ms between chunks, or none on USB. It
     * waits 1 second after a kernel and 10 after a RootFS only when those were written. The final
     * 20-second wait always happens, even when every image was absent.
     */
    private boolean downloadGaza(ConnectivityManager connectivityManager)
    {
        try
        {
            byte[] firmware;

            // No packet delay for USB.
            int delay = 100; // ms
            if (connectivityManager instanceof USBService)
                delay = 0;

            // 1. Kernel
            firmware = GetKernel();
            if (firmware != null && firmware.length > 0)
            {
                if(!writeFirmware(connectivityManager, firmware, delay, "Kernel"))
                {
                    exceptionUpdate("Firmware data transfer failed.");
                    return false;
                }

                // sync.
                delayUpdate(1);
                Thread.sleep(1 * 1000);
            }


            // 2. RootFS
            firmware = GetRootFS();
            if (firmware != null && firmware.length > 0)
            {
                if(!writeFirmware(connectivityManager, firmware, delay, "RootFS"))
                {
                    exceptionUpdate("Firmware data transfer failed.");
                    return false;
                }

                // sync
                delayUpdate(10);
                Thread.sleep(10 * 1000);
            }

            // 3. Default Element DB
            firmware = GetDefaultElement();
            if (firmware != null && firmware.length > 0)
            {
                if(!writeFirmware(connectivityManager, firmware, delay, "DefaultElement"))
                {
                    exceptionUpdate("Firmware data transfer failed.");
                    return false;
                }
            }

            // sync
            delayUpdate(20);
            Thread.sleep(20 * 1000);
            return true;
        }
        catch (Exception e)
        {
            exceptionUpdate(e.toString());
            return false;
        }
    }

    /**
     * Follows the downloadGaza steps and adds the application and driver images after the default
     * element DB; the 20-second wait comes only after all five.
     */
    private boolean downloadGazaMobile(ConnectivityManager connectivityManager)
    {
         try
         {
            // No packet delay for USB.
            int delay = 100; // ms
            if (connectivityManager instanceof USBService)
                delay = 0;

            byte[] firmware;
            // 1. Kernel
            firmware = GetKernel();
            if (firmware != null && firmware.length > 0)
            {
                if(!writeFirmware(connectivityManager, firmware, delay, "Kernel"))
                {
                    exceptionUpdate("Firmware data transfer failed.");
                    return false;
                }

                // sync.
                delayUpdate(1);
                Thread.sleep(1 * 1000);
            }

            // 2. RootFS
            firmware = GetRootFS();
            if (firmware != null && firmware.length > 0)
            {
                if(!writeFirmware(connectivityManager, firmware, delay, "RootFS"))
                {
                    exceptionUpdate("Firmware data transfer failed.");
                    return false;
                }

                // sync
                delayUpdate(10);
                Thread.sleep(10 * 1000);
            }

            // 3. Default Element DB
            firmware = GetDefaultElement();
            if (firmware != null && firmware.length > 0)
            {
                if(!writeFirmware(connectivityManager, firmware, delay, "DefaultElement"))
                {
                    exceptionUpdate("Firmware data transfer failed.");
                    return false;
                }
            }

            // 4. Application
            firmware = GetApplication();
            if (firmware != null && firmware.length > 0)
            {
                if(!writeFirmware(connectivityManager, firmware, delay, "Application"))
                {
                    exceptionUpdate("Firmware data transfer failed.");
                    return false;
                }
            }

            // 5. Driver
            firmware = GetDriver();
            if (firmware != null && firmware.length > 0)
            {
                if(!writeFirmware(connectivityManager, firmware, delay, "Driver"))
                {
                    exceptionUpdate("Firmware data transfer failed.");
                    return false;
                }
            }

            // sync
            delayUpdate(20);
            Thread.sleep(20 * 1000);
         }
         catch (Exception e)
         {
            exceptionUpdate(e.toString());
            return false;
         }

        return true;
    }

    /**
     * Returns true only when the application image is present and written, after a 10-second wait.
     * An absent image returns false without calling exceptionUpdate, so the worker reports neither
     * completion nor an error.
     */
    private boolean downloadRxNec(ConnectivityManager connectivityManager){
        try
        {
            // No packet delay for USB.
            int delay = 100; // ms
            if (connectivityManager instanceof USBService)
                delay = 0;

            byte[] firmware;
            // Application
            firmware = GetApplication();
            if (firmware != null && firmware.length > 0)
            {
                if(!writeFirmware(connectivityManager, firmware, delay, "Application"))
                {
                    exceptionUpdate("Firmware data transfer failed.");
                    return false;
                }
                else
                {
                    // sync
                    delayUpdate(10);
                    Thread.sleep(10 * 1000);
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            exceptionUpdate(e.toString());
            return false;
        }
        return false;
    }

    /**
     * Each download sequence calls this before returning false, except for the absent-image case
     * in downloadRxNec.
     */
    private void exceptionUpdate(String error)
    {
        if (firmwareCallbackFunc != null)
            firmwareCallbackFunc.exceptionUpdate(error);
    }

    /**
     * Sends the image in chunks of at most 4096 bytes; for example 10000 bytes go as 4096, 4096
     * and 1808, with progress 4096, 8192 and 10000 of 10000. It succeeds only if the last write
     * returned 0. Exceptions, including an interrupted sleep, are logged and give false.
     */
    private boolean writeFirmware(ConnectivityManager connectivityManager, byte[] firmware, int delay, String name)
    {
        int ret = -1;
        int total = firmware.length;
        int parts = 0;
        int written = 0;

        try
        {
            do
            {
                // Write in chunks of at most 4096 bytes.
                parts = (total - written) > 4096 ? 4096 : (firmware.length - written);
                byte[] buff = BXLHelper.Copy(firmware, firmware.length, written, parts);
                // A null or short copy stops the loop, leaving ret as the previous write's result,
                // or -1 if nothing was sent.
                if ((buff == null) || (buff.length != parts))
                    break;

                // Write As It Is.
                ret = connectivityManager.write(buff);

                // Call Callback Function.
                written += parts;
                if (firmwareCallbackFunc != null)
                    firmwareCallbackFunc.progressUpdate(name, written, total);

                // ret is checked only here, after the sleep, so a failed chunk still costs one
                // delay. A failure on the last chunk shows up through the ret test after the loop.
                if (written < total) // no delay after the last chunk
                {
                    Thread.sleep(delay);
                    if (ret != 0)
                        break;
                }
            }
            while (written < total);
        }
        catch (Exception e)
        {
            LogService.LogE(3, TAG, e.toString());
            ret = -1;
        }

        if (ret == 0)
            return true;

        return false;
    }

    public long FirmwareDownload(ConnectivityManager connectivityManager, String firmwarepath, String firmwarekey, boolean multiconnect)
    {
        // An empty or null path returns 1004 before the file is read or the connection is touched.
        if (firmwarepath == null || firmwarepath.isEmpty())
            return 1004L;

        byte[] data = BXLFileHelper.ReadAll(firmwarepath);
        return FirmwareDownload(connectivityManager, data, firmwarekey, multiconnect);
    }

    /**
     * The order of the checks decides the code: 1006 when the manager is null or its connection
     * state is not 2, 1007 for either Bluetooth service, and 1004 for missing data or key. It
     * returns -1 when native parsing yields type 0, and 0 once the worker has started. Later
     * outcomes arrive only through the callback.
     */
    public long FirmwareDownload(final ConnectivityManager connectivityManager, byte[] firmwarepath, String firmwarekey, final boolean multiconnect)
    {
        if (connectivityManager == null || connectivityManager.getConnectionState() != 2)
            return 1006L;

        if ((connectivityManager instanceof BluetoothService) || (connectivityManager instanceof BluetoothLEService))
            return 1007L;
        if (firmwarepath == null || firmwarepath.length == 0 || (firmwarekey == null || firmwarekey.isEmpty() ))
            return 1004L;

        // Runs before FirmwareFileParse on every call, and the sequences call the Get methods only
        // after that parse.
        Init();

        firmwareType = FirmwareFileParse(firmwarepath, firmwarepath.length, firmwarekey, multiconnect);
        if (firmwareType  == 0)
            return -1L;

        Thread firmwareDownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Saves the connection's packet size and delay so the end of run can put them
                // back.
                int previousPacketSize = connectivityManager.getMaxPacketSize();
                int previousDelayTime = connectivityManager.getDelayTime();

                // 4096 matches the chunk size writeFirmware uses.
                connectivityManager.setMaxPacketSize(4096);
                connectivityManager.setDelayTime(0);

                try
                {
                    // Starts true, so a type outside 1 to 4 writes nothing and still reports
                    // completion.
                    boolean result = true;
                    if (firmwareType == 1) // RX-NEC
                        result = downloadRxNec(connectivityManager);

                    else if (firmwareType == 2) // GAZA
                    {
                        result = downloadGaza(connectivityManager);
                    }
                    else if (firmwareType == 3) // GAZA mobile
                    {
                        result = downloadGazaMobile(connectivityManager);
                    }
                    else if (firmwareType == 4) // BFS
                    {
                        result = downloadBfs(connectivityManager);
                    }

                    if (result && firmwareCallbackFunc != null)
                        firmwareCallbackFunc.firmwareUpdateCompleted();
                }
                catch (Exception e)
                {
                    exceptionUpdate(e.toString());
                }

                // Placed after the catch so the settings come back after both success and a caught
                // exception.
                connectivityManager.setMaxPacketSize(previousPacketSize);
                connectivityManager.setDelayTime(previousDelayTime);
            }
        });

        firmwareDownThread.start();
        // 0 only means the thread started; the transfer itself may still fail and report through
        // exceptionUpdate.
        return 0L;
    }

    public void registerCallbackFunc(FirmwareCallbackFunc callbackFunc)
    {
        // Replaces any earlier callback, and the worker reads the field as it goes, so a change
        // during a transfer affects the notifications that follow.
        firmwareCallbackFunc = callbackFunc;
    }

    // XDownloader Native Functions.
    private native void Init();
    /**
     * A result of 0 makes FirmwareDownload return -1, and any other value selects the sequence run
     * by the worker. The multiconnect flag from the public call is passed here.
     */
    private native int FirmwareFileParse(byte[] firmwarepath, int length, String firmwarekey, boolean isUsingIAlive);
    /**
     * Callers treat a null or empty result as an absent image and skip it, and the same holds for
     * each Get method below.
     */
    private native byte[] GetKernel();
    private native byte[] GetBootloader();
    private native byte[] GetRootFS();
    private native byte[] GetApplication();
    private native byte[] GetDefaultElement();
    private native byte[] GetDriver();
    private native byte[] GetWebTools();
    private native byte[] GetWebApplication();

    /**
     * Each method is called on the download thread, not on the thread that called
     * FirmwareDownload.
     */
    public interface FirmwareCallbackFunc
    {
        void exceptionUpdate(String error);

        /**
         * stage is the name passed to writeFirmware, such as "Kernel". writtensize counts bytes of
         * that image only, starts again for each image and reaches totalsize on the last chunk.
         */
        void progressUpdate(String stage, int writtensize, int totalsize);

        void firmwareUpdateCompleted();

        /**
         * Sent just before each wait with its length in seconds: 60 for BFS, 1, 10 and 20 in the
         * GAZA sequences, and 10 for RX-NEC.
         */
        void delayUpdate(int secs);
    }

}
