/*
 * A WebView that takes focus, paints a dark blue background and runs JavaScript in its page,
 * either as raw source or as a function call built from a name and arguments.
 * callJavaScriptFunction and evaluateScript turn the call into source text and hand it to
 * runJavaScript, which evaluates it. Both loadUrl overrides pass straight through to WebView.
 * runJavaScript, callJavaScriptFunction and both loadUrl overrides log an entry trace and an exit
 * trace with the elapsed milliseconds.
 */
package at.ready2order.pos.features.main.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.pos.features.main.javascript.ArgumentSerializer;
import app.pos.features.main.javascript.FunctionCall;
import app.webview3.JsCallback;
import app.pos.tracing.MethodTrace;

import at.ready2order.ready2orderpos.R;

import java.util.Map;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import tools.tracing.core.method.MethodEntry;
import tools.tracing.core.method.output.TraceLog;

public final class R2OWebView extends WebView {

    public R2OWebView(final Context context, final AttributeSet attrs) {
        // A default style attribute of 0 means no theme attribute is looked up for default values.
        super(context, attrs, 0);

        Intrinsics.checkNotNullParameter(context, "context");

        setFocusable(true);
        // Being focusable in touch mode lets the view keep focus after a touch, so page content
        // can receive key input.
        setFocusableInTouchMode(true);
        setBackgroundColor(context.getColor(R.color.r2o_blue_dark));
    }

    public final void callJavaScriptFunction(final FunctionCall functionCall) {
        final StringBuilder entryMessage = new StringBuilder();
        entryMessage.append("\u21e2 ");
        entryMessage.append("loadJavaScript");
        entryMessage.append("[");
        entryMessage.append("]");
        TraceLog.log("R2OWebView", entryMessage.toString());
        // Start time for the elapsed milliseconds reported in the exit trace.
        final long l = System.currentTimeMillis();
        Intrinsics.checkNotNullParameter(functionCall, "functionCall");
        Intrinsics.checkNotNullParameter(functionCall, "$this$serialize");

        // function name followed by its arguments in parentheses.
        final String evaluatableFunctionCallRepresentation = functionCall.name
                + "(" +
                (functionCall.arguments.length == 1
                 // a single argument is used as is,
                 ? ArraysKt.first(functionCall.arguments)
                 // several arguments are serialized and separated by commas.
                 : ArraysKt.joinToString(functionCall.arguments, ", ", "", "", -1, "...", ArgumentSerializer.INSTANCE))
                // closing parenthesis.
                + ")";

        // For name f and arguments a and b this runs f(a', b'), where each primed value is a's or
        // b's ArgumentSerializer output. With one argument it runs f(a) and the value is not
        // serialized. With no arguments the join is empty and it runs f().
        runJavaScript(evaluatableFunctionCallRepresentation);

        MethodTrace.logExit("R2OWebView", "loadJavaScript", System.currentTimeMillis() - l, "void");
    }

    public final void runJavaScript(final String javaScriptCode) {
        final MethodEntry methodEntry = new MethodEntry("R2OWebView", "loadJavaScript");
        methodEntry.param("javaScriptCode", javaScriptCode);
        methodEntry.log();
        long l = System.currentTimeMillis();
        Intrinsics.checkNotNullParameter(javaScriptCode, "javaScriptCode");
        // The javascript: prefix goes only into the evaluated text. The JsCallback is built from
        // the unprefixed code, and WebView delivers the result to it asynchronously, so the exit
        // trace measures only the hand-off.
        evaluateJavascript("javascript:" + javaScriptCode, new JsCallback(javaScriptCode));
        MethodTrace.logExit("R2OWebView", "loadJavaScript", System.currentTimeMillis() - l, "void");
    }

    /**
     * Calls the page function that the request names, as callJavaScriptFunction does.
     */
    public final void evaluateScript(final FunctionCall request) {
        // Adds no tracing or checks of its own.
        callJavaScriptFunction(request);
    }

    @Override
    public void loadUrl(final String url, final Map<String, String> additionalHttpHeaders) {
        final MethodEntry methodEntry = new MethodEntry("R2OWebView", "loadUrl");
        methodEntry.param("url", url);
        methodEntry.param("additionalHttpHeaders", additionalHttpHeaders);
        methodEntry.log();
        long l = System.currentTimeMillis();
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(additionalHttpHeaders, "additionalHttpHeaders");
        // The null checks run after the entry trace, so a null url or header map is still logged
        // before the check fails.
        super.loadUrl(url, additionalHttpHeaders);
        MethodTrace.logExit("R2OWebView", "loadUrl", System.currentTimeMillis() - l, "void");
    }

    @Override
    public void loadUrl(final String url) {
        final MethodEntry methodEntry = new MethodEntry("R2OWebView", "loadUrl");
        methodEntry.param("url", url);
        methodEntry.log();
        long l = System.currentTimeMillis();
        Intrinsics.checkNotNullParameter(url, "url");
        // As in the overload above, the url is logged before its null check.
        super.loadUrl(url);
        MethodTrace.logExit("R2OWebView", "loadUrl", System.currentTimeMillis() - l, "void");
    }
}
