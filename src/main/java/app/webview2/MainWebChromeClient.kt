/*
 * Connects a WebView to app logging and window handling. Each JavaScript console message is logged
 * under the JsConsole tag at a matching level. Requests for a new window are passed to the
 * WebViewTransportListener. Load progress hides the shared main progress bar.
 */
package app.webview2

import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import logging.AppLog
import app.webview3.WebViewController
import app.ui.progress.ProgressBarController

class MainWebChromeClient(
    val webView: WebViewController,
    val webViewTransport: WebViewController.WebViewTransportListener
) : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        // ERROR, WARNING, LOG and DEBUG map to the logger methods of the same name, and any other
        // level, such as TIP, is logged at info. Each line reads "message (source:line)".
        when (consoleMessage.messageLevel()) {
            ConsoleMessage.MessageLevel.ERROR -> {
                AppLog.logger.setTag("JsConsole")
                AppLog.logger.error(
                    "%s (%s:%d)",
                    consoleMessage.message(),
                    consoleMessage.sourceId(),
                    consoleMessage.lineNumber()
                )
            }

            ConsoleMessage.MessageLevel.WARNING -> {
                AppLog.logger.setTag("JsConsole")
                AppLog.logger.warn(
                    "%s (%s:%d)",
                    consoleMessage.message(),
                    consoleMessage.sourceId(),
                    consoleMessage.lineNumber()
                )
            }

            ConsoleMessage.MessageLevel.LOG -> {
                AppLog.logger.setTag("JsConsole")
                AppLog.logger.log(
                    "%s (%s:%d)",
                    consoleMessage.message(),
                    consoleMessage.sourceId(),
                    consoleMessage.lineNumber()
                )
            }

            ConsoleMessage.MessageLevel.DEBUG -> {
                AppLog.logger.setTag("JsConsole")
                AppLog.logger.debug(
                    "%s (%s:%d)",
                    consoleMessage.message(),
                    consoleMessage.sourceId(),
                    consoleMessage.lineNumber()
                )
            }

            else -> {
                AppLog.logger.setTag("JsConsole")
                AppLog.logger.info(
                    "%s (%s:%d)",
                    consoleMessage.message(),
                    consoleMessage.sourceId(),
                    consoleMessage.lineNumber()
                )
            }
        }
        // The result comes from the base class, so this logging does not change how the WebView
        // treats the message.
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // The listener receives the transport so it can supply the new window's WebView.
        // sendToTarget then delivers the message, and returning true tells the WebView that the
        // host is creating the window.
        val transport = resultMsg.obj as WebView.WebViewTransport
        webViewTransport.onTransport(transport)
        resultMsg.sendToTarget()
        return true
    }

    override fun onProgressChanged(view: WebView, progress: Int) {
        AppLog.logger.setTag("MainWebChromeClient")
        AppLog.logger.info("Loaded %d percent of %s", progress, view.url)
        // From 90 percent on the bar is hidden, so 90 or 100 hides it and 85 does not. A null
        // mainBar makes this a no-op, and nothing here shows the bar again.
        if(progress>=90){
            ProgressBarController.mainBar?.visibility = View.GONE
        }
    }
    
}
