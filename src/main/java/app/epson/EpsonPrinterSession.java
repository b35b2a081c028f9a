/*
 * Pairs one SDK Printer with its own coroutine mutex, named "EpsonSeriesMutex" and created
 * unlocked, so work on that printer can be serialized.
 */
package app.epson;

import com.epson.epos2.printer.Printer;

import app.utils.di.NamedMutex;
import kotlinx.coroutines.sync.MutexKt;

public final class EpsonPrinterSession {
    public final Printer printer;
    public final NamedMutex mutex;

    public EpsonPrinterSession(Printer printer) {
        this.printer = printer;
        this.mutex = new NamedMutex("EpsonSeriesMutex", MutexKt.Mutex(false));
    }
}
