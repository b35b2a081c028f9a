/*
 * Parses the device info response into the reader's deviceInfo and validates it. It may then
 * switch a legacy GATT connection to extended escape mode, and finally reports
 * onDeviceInfoReceived. Parse failures and a missing serial number end in handleError instead, so
 * the listener sees an error rather than the info event.
 */
package app.reader.garnetec;

import androidx.annotation.NonNull;

import app.cardreader.CardReaderError;
import app.cardreader.ReaderParameters;
import app.cardreader.ReaderResponse;
import app.ble.gatt.CompactGattService;
import app.ble.gatt.Transport;
import app.garnetec.GarneTecDeviceInfo;

import app.printer.result.ByteUtils;

import com.fenvevo.reader.core.garnetec.model.CardReaderParseErrorException;

import java.util.Objects;
import java.util.UUID;

import analytics.Analytics2;

import reader.transport.CommandSender;
import reader.transport.ResponseCallback;

public final class DeviceInfoCallback extends ResponseCallback {

    public final GarneTecReader reader;

    public DeviceInfoCallback(GarneTecReader reader) {
        this.reader = reader;
    }

    @Override
    public void onResult(@NonNull byte[] response) {
        ByteUtils.bytesToHex(response);

        final ReaderParameters params = reader.connectionInfo;

        // Released before parsing, so the command thread moves on even when parsing fails below.
        if (reader.thread != null) {
            reader.thread.releaseLatch();
        }
        try {
            reader.deviceInfo = new GarneTecDeviceInfo(new ReaderResponse(response));
        }
        catch (CardReaderParseErrorException ex) {
            ByteUtils.logError("Error parsing PIN+ device info");
            // In strict mode the parse exception propagates out of onResult instead of being
            // reported.
            if (Analytics2.getInstance().strict)
                throw ex;
            if (reader.thread != null) {
                // Uses the listener captured by the command thread, which disconnect does not
                // clear.
                reader.thread.listener.onDeviceInfoError(ex, params.connectionMode);
            }
            onError(CardReaderError.GENERAL_ERROR);
            return;
        }
        Objects.toString(reader.deviceInfo);

        byte[] serial = reader.deviceInfo.terminalSerialNumber;
        // Must stay ahead of the getInfo call below, which reads the serial array's length. Note
        // that deviceInfo stays assigned even when this check fails.
        if (serial == null) {
            onError(CardReaderError.INVALID_DEVICE_INFO);
            return;
        }

        // Legacy services switch to extended escape mode from this firmware version on
        UUID serviceUUID = params.serviceUUID;
        // All three conditions must hold: the service UUID is in the legacy set, none of the three
        // PIN flags is set, and the firmware number is at least 16786440.
        if (CompactGattService.legacyUuids.contains(serviceUUID)
                && !(params.isPinLite || params.isPinCsr || params.isPinAllowed)
                && reader.getInfo().firmwareVersionInt >= 16786440) {

            CommandSender link = reader.link;
            if (link == null) {
                throw new IllegalStateException("GarneTecAdapter is null");
            }
            Transport connection = link.transport.connection;
            // Other kinds of transport connection are left unchanged.
            if (connection instanceof CompactGattService) {
                ((CompactGattService) connection).extendedEscape = true;
            }
        }

        if (reader.listener != null) {
            reader.listener.onDeviceInfoReceived(reader);
        }
    }

    @Override
    public void onError(CardReaderError error) {
        reader.handleError(error, null);
    }
}
