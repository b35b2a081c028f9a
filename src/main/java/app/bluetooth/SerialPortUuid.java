package app.bluetooth;

import java.util.UUID;

/**
 * Shared constant. UUID is immutable, so one instance can serve every caller.
 */
public final class SerialPortUuid {
    // Standard Bluetooth Serial Port Profile service UUID.
    public static final UUID serialPortUuid;

    static {
        // fromString throws IllegalArgumentException on a malformed string, which would fail class
        // initialization.
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        serialPortUuid = uuid;
    }
}
