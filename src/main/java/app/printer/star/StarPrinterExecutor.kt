package app.printer.star

import android.content.Context

import app.printer.core.PrintPipeline
import app.printer.event.PrintItemContinuation
import app.printer.result.ByteUtils
import app.printer.status.StarIOHelper
import status.globalMutex

import sync.NamedMutex

import ge.a_2

object StarPrinterExecutor:PrintPipeline<StarPrinterExecutor,PrinterRequest,ByteUtils,Any> {
    // One lock per printer key; requests without a key share the global lock
    val mutexes=LinkedHashMap<String, a_2>()

    override suspend fun execute(context:Context,request:PrinterRequest,block:PrintItemContinuation):Any {
        val desc="Do with printer: ${request.connection}"
        val printerId=request.portName
        val mutex=synchronized(this) {if (printerId != null) mutexes.getOrPut(printerId) { NamedMutex("StarSerialMutex") } else globalMutex}

        mutex.a(desc)

        try {
            return StarIOHelper.withPort(context, request.connection.toString(), request.options?.portSettings ?: "", StarIOHelper.Diagnostics(desc), PrinterSessionCoroutine(request, block))
        }
        finally {
            mutex.d(desc)
        }
    }
}
