/*
 * Sends JSON-RPC calls as HTTP POSTs with OkHttp and turns every result into either a parsed
 * JSONObject or a JsonRpcException. The constructor derives one base client from the injected one.
 * Each doJSONRequest clones that client, picks a wait time from the URL, endpoint and group,
 * attaches interceptors, sends the body and checks the reply with resultIsValidJSON. Each result
 * of the network call is reported to JsonRpcCallResultLogger before returning or throwing, and
 * failures map to distinct errors: 515 as maintenance, certificate problems as code 8, other I/O
 * with the I/O flag set, and anything else as an unexpected response.
 */
package com.fenvevo.merchant.reader.jsonRpcUtilities;

import android.os.Build;
import android.text.TextUtils;

import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.identitylib.network.LoginInterceptor;
import com.fenvevo.merchant.reader.models.OrderModel;
import com.fenvevo.merchant.reader.monitoring.JsonRpcCallResultLogger;
import com.fenvevo.merchant.reader.network.ScreenAndReaderCommandsInterceptor;
import com.fenvevo.merchant.reader.tracking.AppMonitoringTracking;
import com.fenvevo.merchant.reader.util.StringUtils;
import com.fenvevo.merchant.reader.util.Utils;

import core.kit.services.AnalyticsTracker;

import common.logging.core.AppLogger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.cert.CertificateException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.net.ssl.SSLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JsonRpcHttpClient extends JsonRpcClient {
  /**
   * Unlike the values in seconds chosen per endpoint below, this one is in milliseconds (10 000
   * ms), which is why it is passed with TimeUnit.MILLISECONDS.
   */
  private static final int TIMEOUT_WAIT_FOR_DATA_MS_DEFAULT = 10 * 1000;// 10 secs

  private static final String CONTENT_TYPE_JSON = "application/json";

  private static final String AUTHORIZATION_KEY = "Authorization";

  private final OkHttpClient mHttpClient;

  private static final int JSON_INDENTATION_SPACES = 3;

  private static final MediaType MEDIA_TYPE_JSON = MediaType.c(CONTENT_TYPE_JSON + "; charset=utf-8");

  private static final String USER_AGENT_NAME;

  static {
    // Built once when the class loads, so ReaderModuleCoreState must already be available then;
    // for example, SDK mode on OS release 14 gives "paycosdk/3.4.0 android/14".
    StringBuilder ua = new StringBuilder();
    ua.append(ReaderModuleCoreState.Instance().isSDK() ? "paycosdk" : "payco")
        .append("/").append("3.4.0")
        .append(" android/");
    ua.append(Build.VERSION.RELEASE);
    USER_AGENT_NAME = ua.toString();
  }

  @Inject
  public AnalyticsTracker mAnalyticsTracker;

  @Inject
  public JsonRpcCallResultLogger mJsonRpcCallResultLogger;

  @Inject
  public CrashTracker mCrashTracker;

  @Inject
  public JsonRpcHttpClient(OkHttpClient httpClient) {
    super();
    OkHttpClient.Builder builder = httpClient.newBuilder();
    if (ReaderModuleCoreState.isProxyMode()) {
      int port = Utils.asInt(StringUtils.getAltString("", "8888"));
      builder.proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("", port)));
    }
    mHttpClient = builder.build();
  }

  @Override
  public JSONObject doJSONRequest(JSONObject jsonObject, String iPost, String group,
                                  final String baseURL, final String accessToken)
      throws JsonRpcException {

    OkHttpClient client;

    // clone the http client with custom Timeout
    OkHttpClient.Builder httpBuilder = mHttpClient.newBuilder();

    Request.Builder builder = new Request.Builder();
    // The endpoint name is appended directly, so a baseURL of ".../v1/" with iPost "auth" gives
    // ".../v1/auth".
    builder.url(baseURL + iPost);
    builder.a("Content-Type", CONTENT_TYPE_JSON);
    builder.a("Accept", CONTENT_TYPE_JSON);
    builder.a("User-Agent", USER_AGENT_NAME);
    builder.a("Accept-Language", Locale.getDefault().toString());

    // The access token is sent exactly as given; no scheme prefix is added here.
    if (accessToken != null) {
      builder.a(AUTHORIZATION_KEY, accessToken);
    }
    String clientUniqueTxnID = OrderModel.Instance().getClientUniqueTransactionId();
    // TextUtils.isEmpty covers both null and "", so an unset transaction id is left out.
    if (!TextUtils.isEmpty(clientUniqueTxnID)) {
      builder.a("X-Transaction-Id", clientUniqueTxnID);
    }

    // transaction-gateway URLs get the longest timeout, payment and checkout calls a long one
    if (baseURL.contains(ReaderModuleCoreState.getApiTransactionGatewayUrl())) {
      httpBuilder.b(300, TimeUnit.SECONDS);
    } else {
      // Reached only when the URL is not the gateway, so a gateway URL takes precedence: iPost
      // "auth" on the gateway still gets 300 s. iPost must be non-null on this path.
      if (iPost.equals("payment") || group.equals("checkout")) {
        httpBuilder.b(160, TimeUnit.SECONDS);
      } else if (iPost.equals("auth")) {
        httpBuilder.b(20, TimeUnit.SECONDS);
      } else {
        httpBuilder.b(TIMEOUT_WAIT_FOR_DATA_MS_DEFAULT, TimeUnit.MILLISECONDS);
      }
    }

    httpBuilder.a(new ScreenAndReaderCommandsInterceptor(mCrashTracker, ReaderModuleCoreState.getApiTransactionGatewayUrl()));

    // group is dereferenced on every path, so it must not be null.
    if (group.equals("login")) {
      httpBuilder.a(new LoginInterceptor());
    }

    // Built per call, so the interceptors and wait time apply only to this request and mHttpClient
    // itself stays unchanged.
    client = httpBuilder.build();

    String jsonStr = jsonObject.toString();

    Request request = builder.method("POST", RequestBody.create(MEDIA_TYPE_JSON, jsonStr)).build();

    Response response;
    String responseString;
    JSONObject jsonResponse = null;
    Exception exception = null;

    try {
      response = client.newCall(request).execute();
      // 515 is checked before the body is read; the exception is logged here and passes through
      // the JsonRpcException catch below without being wrapped.
      if (response.code() == 515) {
        final JsonRpcException ex = new JsonRpcException("Server Maintenance");
        ex.setErrorCode(515);
        mJsonRpcCallResultLogger.logCubeResult(baseURL, response.code(), jsonObject, null, ex.getErrorCode());
        throw ex;
      }
      responseString = response.body().string();
      try {
        jsonResponse = new JSONObject(responseString);
      } catch (Exception e) {
        // The parse failure is kept only so its class can be logged below.
        exception = e;
      }

      // A reply is rejected if it is not a JSON object, or if it has a "result" that fails
      // resultIsValidJSON; a reply without "result" is returned as is.
      if (jsonResponse == null || (jsonResponse.has("result") && !resultIsValidJSON(jsonResponse))) {
        String errorMsg = (String) "Result is broken: " + jsonResponse;
        // When parsing succeeded but the result was invalid, exception is null and
        // JSONException.class is logged as the cause.
        mJsonRpcCallResultLogger.logCubeResultFromJsonResponse(baseURL, response.code(), jsonObject, exception == null ? JSONException.class : exception.getClass(), jsonResponse);
        throw new JsonRpcException(Utils.getString(R.string.sumup_error_unexpected_response));
      }

      mJsonRpcCallResultLogger.logCubeResultFromJsonResponse(baseURL, response.code(), jsonObject, null, jsonResponse);

      return jsonResponse;

    } catch (JsonRpcException e) {
      // Rethrown unchanged so the generic catch below does not wrap the maintenance and bad-result
      // errors a second time.
      throw e;
    } catch (IOException e) {
      // A CertificateException cause or any SSLException is reported to analytics and turned into
      // error code 8 with the app-outdated message.
      if (e.getCause() instanceof CertificateException || e instanceof SSLException) {
        AppLogger.info("Certificate exception!", e.getClass().getSimpleName());
        AppMonitoringTracking.trackCertificateExceptionCaught(mAnalyticsTracker, e.getClass().getSimpleName());

        final JsonRpcException ex = new JsonRpcException(Utils.getString(R.string.sumup_app_outdated), e);
        ex.setErrorCode(8);
        mJsonRpcCallResultLogger.logCubeResult(baseURL, null, jsonObject, e.getClass(), ex.getErrorCode());
        throw ex;
      }

      // Any other I/O failure is flagged with setIOException(true) so callers can tell it apart
      // from server-side errors.
      final JsonRpcException ex = new JsonRpcException(Utils.getString(R.string.sumup_error_io), e);
      ex.setIOException(true);
      mJsonRpcCallResultLogger.logCubeResult(baseURL, null, jsonObject, IOException.class, null);
      throw ex;
    } catch (Exception e) {
      // Anything else becomes an unexpected-response error that keeps the original exception as
      // its cause.
      mJsonRpcCallResultLogger.logCubeResult(baseURL, null, jsonObject, e.getClass(), null);
      throw new JsonRpcException(Utils.getString(R.string.sumup_error_unexpected_response), e);
    }
  }

  /**
   * Checks the "result" field of a response.
   *
   * @param jsonObject
   * @return TRUE if "result" is a JSON object, a JSON array, "ok" (any case) or a boolean
   */
  public static boolean resultIsValidJSON(JSONObject jsonObject) {
    // Accepts "result" in this order: object text, array text, "ok" in any case, then a boolean.
    // For example, "OK" fails both parses and then passes the equalsIgnoreCase test.
    String resultString = jsonUtil.getString(jsonObject, "result");
    boolean valid;
    try {
      new JSONObject(resultString);
      valid = true;
    } catch (JSONException e) {
      try {
        new JSONArray(resultString);
        valid = true;
      } catch (JSONException e1) {
        // neither object nor array: accept "ok" or a boolean
        valid = resultString.equalsIgnoreCase("ok");
        if (!valid) {
          try {
            Boolean v = jsonUtil.getBool(jsonObject, "result", null);
            valid = v != null;
          } catch (ClassCastException ce) {
            // not bool or boolean
            valid = false;
          }
        }
      }
    }
    return valid;
  }

}
