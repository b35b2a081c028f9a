/*
 * Collects the fixed English message texts that the library's exceptions carry, as internal
 * constants on a companion object. Callers in this module refer to them by name, for example
 * StarIOErrorMessages.DEVICE_IN_USE. Keeping them together means a wording change here reaches
 * every place that raises the matching error. Some texts come in pairs that separate similar
 * cases: a short and a detailed not-found message, and in-use by another process versus in-use by
 * another host.
 */
package com.starmicronics.stario10

class StarIOErrorMessages {
    /**
     * The constants live in a companion object, so they are read from the class itself without
     * creating an instance.
     */
    companion object {
        internal const val NOT_SUPPORTED_INTERFACE = "Not supported interface."
        internal const val JSON_FORMAT_ERROR = "JSON format error."
        /**
         * The three configuration messages separate a bad format, a bad parameter and a problem
         * with a specified file.
         */
        internal const val CONFIG_FORMAT_ERROR = "Star Configuration format error."
        internal const val CONFIG_PARAMETER_ERROR = "Star Configuration parameter error."
        internal const val CONFIG_FILE_ERROR = "Star Configuration specified file error."
        internal const val UNKNOWN_ERROR = "Unknown error."
        /**
         * These spooler texts cover a disabled spooler, too little buffer space and an unknown job
         * ID, which corresponds to the jobId carried by StarSpoolJobStatus.
         */
        internal const val SPOOLER_DISABLED = "Spooler is disabled."
        internal const val SPOOLER_BUFFER_FULL = "Spooler buffer is not enough."
        internal const val JOB_ID_NOT_FOUND = "Specified JobID does not exist."
        internal const val ARGUMENT_OUT_OF_RANGE = "Specified argument value is out of specification."
        /**
         * An invalid password is reported separately from a password that must be changed.
         */
        internal const val INVALID_PASSWORD = "Invalid password."
        internal const val PASSWORD_CHANGE_REQUIRED = "Need to change password."
        internal const val ALREADY_OPENED = "Already Opened."
        internal const val OPEN_FAILED = "Open failed."
        /**
         * PortManager.openPort raises this text both when its wait for the port times out and when
         * the matching port is already open.
         */
        internal const val DEVICE_IN_USE = "The device is in use by another process."
        internal const val BLUETOOTH_UNAVAILABLE = "Bluetooth unavailable."
        internal const val DEVICE_NOT_FOUND = "Device not found."
        /**
         * Unlike DEVICE_NOT_FOUND, this text tells the user how to recover, including closing an
         * opened StarPrinter first.
         */
        internal const val DEVICE_NOT_FOUND_DETAIL = "Device not found. Connect the USB cable or turn on the device (if the StarPrinter instance has been opened, call the closeAsync method first), and try again."
        internal const val NETWORK_UNAVAILABLE = "Network unavailable."
        internal const val USB_UNAVAILABLE = "USB unavailable."
        /**
         * This text covers a device held by another host, while DEVICE_IN_USE covers another
         * process.
         */
        internal const val DEVICE_IN_USE_BY_HOST = "The device is in use by another host."
        internal const val BAD_DEVICE_RESPONSE = "Bad response from device."
        internal const val REQUEST_TIMED_OUT = "Request timed out."
        internal const val NOT_OPENED = "Not opened."
        internal const val DEVICE_HAS_ERROR = "Device has error."
        internal const val PRINTER_HOLDING_PAPER = "Printer is holding paper."
        internal const val INITIALIZE_FAILED = "Initialize failed."
        internal const val PRINT_TIMED_OUT = "Print timed out."
        internal const val LOAD_LIBRARY_FAILED = "Load library failed."
        internal const val WRITE_FAILED = "Write failed."
        internal const val READ_FAILED = "Read failed."
        internal const val CLOSE_FAILED = "Close failed."
        internal const val ALREADY_STARTED = "Already started."
        internal const val DEVICE_IO_CONTROL_FAILED = "Device IO Control failed."
        internal const val INVALID_IDENTIFIER = "Invalid identifier."
        internal const val INTERFACE_NOT_SPECIFIED = "Interface is not specified."
        internal const val NOT_SUPPORTED_MODEL = "Not supported model."
    }
}
