package com.starmicronics.stario10

/**
 * The writable side of [StarPrinterStatusDetail], filled by the status parsers.
 */
internal class StarPrinterStatusDetailInternal : StarPrinterStatusDetail()
