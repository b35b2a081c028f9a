/*
 * Sends a single byte to a USB device through the a0.a.a.a.a.a driver that getDriver builds once
 * and caches. setUp and writeToAdapter both pass that driver to setupDevice. setupDevice first
 * runs a fixed chain of driver.a, driver.f and driver.g calls on an already open connection,
 * stopping at the first negative result. It then scans attached USB devices against the driver's
 * ID list and requests permission where it is missing. Every step reads and writes fields of the
 * shared driver, so a scan that sets driver.x changes what the next setup does; context and
 * usbManager must be injected before getDriver first runs.
 */
package at.ready2order.cashdrawer.pl2303;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import app.cashdrawer.base.CashDrawerBase;

import java.io.IOException;
import java.util.Iterator;

import javax.inject.Inject;

public abstract class PL2303CashDrawer extends CashDrawerBase {

    /**
     * Built once by getDriver and kept for the object's lifetime, so flags set during one
     * setupDevice call carry into the next one, whether that call comes from setUp or
     * writeToAdapter.
     */
    public a0.a.a.a.a.a<UsbConfiguration> driver;
    /**
     * Both injected fields must be set before the first getDriver call, otherwise getDriver throws
     * a NullPointerException naming the missing field.
     */
    @Inject public Context context;
    @Inject public UsbManager usbManager;

    @Override
    public void setUp() {
        final long tStart = System.nanoTime();
        z.a.a.a("PL2303CashDrawer").a("Setting up driver...");
        // The result is only reported here, not acted on; writeToAdapter repeats setupDevice
        // itself before each write.
        final boolean driverSetupResult = setupDevice(getDriver());
        z.a.a.a("PL2303CashDrawer").a("Driver setup result: " + driverSetupResult);
        final long tEnd = System.nanoTime();
        final long tDelta = tEnd - tStart;
        // Dividing by 1,000,000.0 keeps the fraction and the (long) cast below truncates it: a
        // delta of 2,500,000 ns gives 2.5 and is shown as 2ms.
        final double elapsedMilliseconds = tDelta / 1000000.0;
        z.a.a.a("PL2303CashDrawer").a("Setting up took " + tDelta + " ns. (" + ((long) elapsedMilliseconds) + "ms)");
    }

    @Override
    public void writeToAdapter() {
        a0.a.a.a.a.a<UsbConfiguration> usbSerialDriver = getDriver();
        // Setup, including the device scan, runs again on every write, and a false result ends the
        // write before anything is sent.
        if (!setupDevice(usbSerialDriver)) {
            z.a.a.a("PL2303CashDrawer").a("No connected adapter found.");
            return;
        }
        // The payload is the single byte 1, and the 4096-byte buffer bounds the size of each
        // transfer.
        byte[] bytes = {1};
        byte[] writeBuffer = new byte[4096];
        // Bulk transfer in chunks of the buffer size, skipped while XON/XOFF flow control holds the output
        if (usbSerialDriver.d_3 != null
                && (a0.a.a.a.a.a.e_2.XONXOFF != usbSerialDriver.z || usbSerialDriver.A)) {
            int written;
            for (int offset = 0; offset < bytes.length; offset += written) {
                int chunkLength;
                // The last chunk is whatever remains: with the 1-byte payload, 0 + 4096 > 1, so
                // chunkLength is 1 and a single transfer sends everything.
                if (offset + writeBuffer.length > bytes.length) {
                    chunkLength = bytes.length - offset;
                } else {
                    chunkLength = writeBuffer.length;
                }
                System.arraycopy(bytes, offset, writeBuffer, 0, chunkLength);
                // Android's bulkTransfer takes endpoint, buffer, length and timeout, so driver.g
                // serves as the endpoint and driver.l as the timeout in milliseconds. It returns
                // the byte count, or a negative value on failure.
                written = usbSerialDriver.d_3.bulkTransfer(usbSerialDriver.g, writeBuffer, chunkLength,
                        usbSerialDriver.l);
                // A negative result stops the remaining chunks, and nothing reports the failure to
                // the caller.
                if (written < 0) {
                    break;
                }
            }
        }
        // The message gives the payload length whether or not a transfer was made or succeeded.
        z.a.a.a("PL2303CashDrawer").a("Wrote " + bytes.length + " bytes to adapter.");
    }

    /**
     * Builds the driver on first use from the injected usbManager and context with the tag
     * "PL2303CashDrawer" and returns the same instance afterwards. The explicit checks fail before
     * the constructor could receive a null.
     */
    public final a0.a.a.a.a.a<UsbConfiguration> getDriver() {
        if (driver == null) {
            if (usbManager == null) {
                throw new NullPointerException("usbManager");
            }
            if (context == null) {
                throw new NullPointerException("context");
            }
            driver = new a0.a.a.a.a.a<>(usbManager, context, "PL2303CashDrawer");
        }
        return driver;
    }

    /**
     * Returns true when the scan finds a device with permission, or when c_3, f_3 and g are all
     * non-null. The chip sequence's outcome only decides whether driver.o is created and started.
     */
    public final boolean setupDevice(a0.a.a.a.a.a<UsbConfiguration> driver) {
        boolean bConstructorOK = false;
        // The chip sequence needs driver.w set and c_3 present, and it uses d_3 as the connection;
        // if either check fails, the sequence is skipped and only the device scan below runs.
        if (driver.w && driver.c_3 != null) {
            UsbDeviceConnection usbConnection = driver.d_3;
            int iReturnCode = 0;
            int[] statusResult = new int[2];

            // A failing register access leaves this block with its negative return code
            initChip:
            {
                // driver.x, set by an earlier scan for three specific IDs, skips the whole
                // sequence and forces driver.v to 4.
                if (!driver.x) {
                    // Registers 0 and 1 reading 0x7b / 0x06 mark an HX chip
                    int[] reg1 = new int[2];
                    int iLoop = 0;
                    boolean supportHXChip;
                    // Keeps the second element of driver.g(0) and driver.g(1). A negative first
                    // element ends the loop early with driver.B unchanged, and driver.B is never
                    // cleared here.
                    while (true) {
                        if (iLoop >= 2) {
                            if (reg1[0] == 0x7b && reg1[1] == 0x06) {
                                driver.B = true;
                            }
                            supportHXChip = driver.B;
                            break;
                        }
                        int[] regResult = driver.g(iLoop);
                        if (regResult[0] < 0) {
                            supportHXChip = driver.B;
                            break;
                        }
                        reg1[iLoop] = regResult[1];
                        iLoop++;
                    }
                    // Without driver.B, the sequence runs driver.a(0x808, 0), driver.a(0x909, 0),
                    // then driver.a(i, wait[i]) for i from 0 to 2, then driver.f for 128 to 130.
                    // The first negative result becomes iReturnCode and abandons setup.
                    if (!supportHXChip) {
                        final int[] wait = {1, 0, 0x44};
                        int[] regResult = new int[2];
                        regResult[0] = driver.a(0x808, 0);
                        resetSequence:
                        {
                            if (regResult[0] < 0) {
                                iReturnCode = regResult[0];
                            } else {
                                regResult[0] = driver.a(0x909, 0);
                                if (regResult[0] >= 0) {
                                    for (int i = 0; i <= 2; i++) {
                                        regResult[0] = driver.a(i, wait[i]);
                                        if (regResult[0] < 0) {
                                            iReturnCode = regResult[0];
                                            break resetSequence;
                                        }
                                    }
                                    for (int i = 128; i <= 130; i++) {
                                        regResult = driver.f(i);
                                        if (regResult[0] < 0) {
                                            iReturnCode = regResult[0];
                                            break resetSequence;
                                        }
                                    }
                                    iReturnCode = regResult[0];
                                } else {
                                    iReturnCode = regResult[0];
                                }
                            }
                        }
                        if (iReturnCode < 0) {
                            break initChip;
                        }
                    }
                    // Byte 13 of the raw descriptors equal to 4 presets driver.v to 4; the later
                    // steps can still overwrite it.
                    if (usbConnection.getRawDescriptors()[13] == 4) {
                        driver.v = 4;
                    }
                    int[] chipVersion = new int[2];
                    // Saves the second element of driver.f(0x81) as revision, writes 0xff with
                    // driver.a(1, ...) and reads 0x81 again. Finally driver.a(1, revision) writes
                    // the saved value back.
                    int[] revisionResult = driver.f(0x81);
                    readChipType:
                    {
                        if (revisionResult[0] < 0) {
                            iReturnCode = revisionResult[0];
                        } else {
                            int revision = revisionResult[1];
                            revisionResult[0] = driver.a(1, 0xff);
                            if (revisionResult[0] < 0) {
                                iReturnCode = revisionResult[0];
                            } else {
                                int[] chipTypeResult = driver.f(0x81);
                                if (chipTypeResult[0] < 0) {
                                    iReturnCode = chipTypeResult[0];
                                } else {
                                    // If the low four bits of the second read are all set,
                                    // driver.v becomes 4 and indices 250 and 251 are read into
                                    // chipVersion; otherwise driver.v becomes 2.
                                    if ((chipTypeResult[1] & 15) == 15) {
                                        driver.v = 4;
                                        int[] regResult = driver.g(250);
                                        if (regResult[0] < 0) {
                                            iReturnCode = regResult[0];
                                            break readChipType;
                                        }
                                        chipVersion[0] = regResult[1];
                                        chipTypeResult = driver.g(251);
                                        if (chipTypeResult[0] < 0) {
                                            iReturnCode = chipTypeResult[0];
                                            break readChipType;
                                        }
                                        chipVersion[1] = chipTypeResult[1];
                                        // The chained test reduces to chipVersion being exactly
                                        // (1, 3), which sets driver.v to 2; (1, 4), (2, 4), (3, 4)
                                        // and every other pair keep it at 4.
                                        if ((chipVersion[0] != 1 || chipVersion[1] != 4)
                                                && (chipVersion[0] != 2 || chipVersion[1] != 4)
                                                && (chipVersion[0] != 3 || chipVersion[1] != 4)
                                                && chipVersion[0] == 1 && chipVersion[1] == 3) {
                                            driver.v = 2;
                                        }
                                    } else {
                                        driver.v = 2;
                                    }
                                    chipTypeResult[0] = driver.a(1, revision);
                                    if (chipTypeResult[0] < 0) {
                                        iReturnCode = chipTypeResult[0];
                                    } else {
                                        iReturnCode = 0;
                                    }
                                }
                            }
                        }
                    }
                    if (iReturnCode < 0) {
                        break initChip;
                    }
                    // Only when driver.B is set: if the value-8 bit of driver.g(9) is on,
                    // driver.a(0, 0x31) and driver.a(1, 8) follow, and driver.q is set only if
                    // both succeed.
                    if (driver.B) {
                        int[] regResult = driver.g(9);
                        if (regResult[0] < 0) {
                            iReturnCode = regResult[0];
                        } else if ((regResult[1] & 8) == 8) {
                            regResult[0] = driver.a(0, 0x31);
                            if (regResult[0] < 0) {
                                iReturnCode = regResult[0];
                            } else {
                                regResult[0] = driver.a(1, 8);
                                if (regResult[0] < 0) {
                                    iReturnCode = regResult[0];
                                } else {
                                    driver.q = true;
                                    iReturnCode = regResult[0];
                                }
                            }
                        } else {
                            iReturnCode = regResult[0];
                        }
                        if (iReturnCode < 0) {
                            break initChip;
                        }
                    }

                    // A descriptor byte 13 of 5 lets driver.f(0x94) decide the value: all 0x94
                    // bits set give driver.v 6, anything else gives 2. This overrides what the
                    // chip-type step chose.
                    if (usbConnection.getRawDescriptors()[13] == 5) {
                        int[] regResult = driver.f(0x94);
                        if (regResult[0] < 0) {
                            iReturnCode = regResult[0];
                        } else {
                            if ((regResult[1] & 0x94) == 0x94) {
                                driver.v = 6;
                            } else {
                                driver.v = 2;
                            }
                            iReturnCode = 0;
                        }
                        if (iReturnCode < 0) {
                            break initChip;
                        }
                    }
                } else {
                    driver.v = 4;
                }
                // Only a driver.v of 4 or 6 continues; 2 or any other value yields -1 and a failed
                // chip setup.
                if (driver.v == 4 || driver.v == 6) {
                    int i = 128;
                    // Runs driver.f for 128 to 130 again, and the first negative result aborts
                    // through initChip.
                    while (i <= 130) {
                        statusResult = driver.f(i);
                        if (statusResult[0] < 0) {
                            iReturnCode = statusResult[0];
                            break initChip;
                        } else {
                            i++;
                        }
                    } // end of while
                    try {
                        // Passes the constants B9600, D8, S1, NONE and OFF to driver.i. An
                        // IOException is printed and leaves iReturnCode as it was.
                        iReturnCode = driver.i(
                                a0.a.a.a.a.a.c.B9600,
                                a0.a.a.a.a.a.d.D8,
                                a0.a.a.a.a.a.g_2.S1,
                                a0.a.a.a.a.a.f.NONE,
                                a0.a.a.a.a.a.e_2.OFF);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } // end of try

                    // statusResult holds the result for 130, which is non-negative whenever the
                    // loop completes, so iReturnCode becomes 0 here whatever driver.i returned.
                    if (statusResult[0] >= 0) {
                        iReturnCode = 0;
                    }
                } else {
                    iReturnCode = -1;
                }
            }
            // Any negative code carried out of initChip by a break makes this false.
            bConstructorOK = iReturnCode >= 0;
        } // end of if

        // On a successful chip setup, driver.o is created when driver.y is set and cleared
        // otherwise. A failed setup leaves any earlier driver.o in place.
        if (bConstructorOK && (driver.v == 4 || driver.v == 6)) {
            if (driver.y) {
                driver.o = driver.new h();
            } else {
                driver.o = null;
            }
        } // end of if

        // driver.p records whether driver.o is alive after starting, so a later call with a
        // running driver.o does not start it again.
        if (bConstructorOK && driver.y && !driver.p) {
            driver.o.start();
            driver.o.setPriority(10);
            driver.p = driver.o.isAlive();
        } // end of if

        // The scan runs whatever happened above; it uses the context held in driver.u and
        // refreshes driver.b.
        driver.b = (UsbManager) driver.u.getSystemService(Context.USB_SERVICE);
        Iterator<UsbDevice> it = driver.b.getDeviceList().values().iterator();
        boolean bResult = false;
        // One broadcast PendingIntent for action driver.r, with request code 0 and flags 0, is
        // reused for every permission request in this scan.
        PendingIntent permissionIntent = PendingIntent.getBroadcast(driver.u, 0, new Intent(driver.r), 0);
        while (it.hasNext()) {
            UsbDevice usbDevice = it.next();
            for (int i = 0; i < driver.t; i++) {
                // Each device is checked against the first driver.t entries of driver.s using its
                // IDs in four-digit upper-case hex; vendor 0x1A with product 0x2B formats as
                // "001A:002B".
                if (String.format("%04X:%04X", usbDevice.getVendorId(), usbDevice.getProductId()).equals(driver.s.get(i))) {
                    usbDevice.getDeviceName();
                    IntentFilter intentFilter = new IntentFilter(driver.r);
                    intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
                    // driver.C is registered for driver.r and for device detachment at every ID
                    // match, before the permission check.
                    driver.u.registerReceiver(driver.C, intentFilter);
                    // With permission, the device goes into the static F, driver.D runs on a new
                    // thread, and the scan stops at this first usable device.
                    if (driver.b.hasPermission(usbDevice)) {
                        a0.a.a.a.a.a.F = usbDevice;
                        new Thread(driver.D).start();
                        // These three IDs set driver.x, which makes the next setupDevice skip the
                        // chip sequence and take driver.v = 4 directly.
                        if (String.format("%04X:%04X", usbDevice.getVendorId(), usbDevice.getProductId()).equals("067B:2551")
                                || String.format("%04X:%04X", usbDevice.getVendorId(), usbDevice.getProductId()).equals("067B:2503")
                                || String.format("%04X:%04X", usbDevice.getVendorId(), usbDevice.getProductId()).equals("067B:A100")) {
                            driver.x = true;
                        } // end of if
                        bResult = true;
                        break;
                    }
                    // Without permission, a request is sent and the scan moves on; if the request
                    // is granted, a later call finds hasPermission true for this device.
                    driver.b.requestPermission(usbDevice, permissionIntent);
                } // end of if
            } // end of for

            if (bResult) {
                break;
            }
        } // end of while

        // Even without a usable device in this scan, the result is true when c_3, f_3 and g are
        // all set.
        if (bResult || (driver.c_3 != null && driver.f_3 != null && driver.g != null)) {
            return true;
        } else {
            return false;
        } // end of if
    }
}
