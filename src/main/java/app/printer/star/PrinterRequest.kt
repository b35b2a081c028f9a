package app.printer.star

import app.printer.core.Connection
import core.PrinterSpec
import app.printer.result.ByteUtils

class PrinterRequest(val portName:String?,val connection:Connection,val options:PrinterOptions?) : PrinterSpec<StarPrinterExecutor,PrinterRequest,ByteUtils,Any>
