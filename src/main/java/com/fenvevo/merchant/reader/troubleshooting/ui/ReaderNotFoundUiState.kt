/*
 * Pairs the screen's content variant with the reader's display name and a serial number that may
 * be null.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

data class ReaderNotFoundUiState(
    val readerNotFound: ReaderNotFoundUiModel,
    val readerName: String,
    val readerSerialNumber: String?,
)
