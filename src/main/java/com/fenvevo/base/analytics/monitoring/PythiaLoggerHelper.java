/*
 * Sends monitoring log events through a Pythia client and builds the counter metrics and default
 * tags that go with them. init or setEnvironment creates the client in updateCurrentClient, which
 * also attaches a MerchantDefaultTagsProvider. That provider holds the device UUID, merchant code
 * and formatted server environment as they stand at that moment. Each log goes from logEvent to
 * sendLog to safeLog, which calls start and then gives the current client to a PythiaLogger
 * callback that picks the logger for the level. start uses the current client, so init or
 * setEnvironment has to run before any log or start call.
 */
package com.fenvevo.base.analytics.monitoring;

import logging.LogUtils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fenvevo.base.analytics.model.AppConfiguration;
import com.fenvevo.pythia.kit.CounterMetric;
import com.fenvevo.pythia.kit.DeviceIdDao;
import com.fenvevo.pythia.kit.Logger;
import com.fenvevo.pythia.kit.Metric;
import com.fenvevo.pythia.kit.Pythia;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PythiaLoggerHelper implements PythiaMonitoringLogger {
	private Pythia mCurrentPythia;
	/**
	 * Set by start and never cleared, so a client that updateCurrentClient builds later is started
	 * right away.
	 */
	private boolean mStarted = false;
	private Context mContext;
	private String mApiKey;
	private DeviceIdDao mDeviceIdDao;
	/**
	 * Checked only in logEvent; when false, events are dropped before any client work, including
	 * the start call in safeLog.
	 */
	public boolean mIsSendingLogsEnabled;
	private AppConfiguration mAppConfiguration;
	private UUID mDeviceUUID;
	private String mEnvironment;
	private String mMerchantCode;
	/**
	 * Kept raw; getFormattedServerEnvironment capitalises it for tags and metric labels.
	 */
	private String mServerEnvironment;

	public PythiaLoggerHelper(Context context, String apiKey, DeviceIdDao deviceIdDao, Boolean sendingLogsEnabled, AppConfiguration appConfiguration, String serverEnvironment) {
		mContext = context;
		mApiKey = apiKey;
		mDeviceIdDao = deviceIdDao;
		mIsSendingLogsEnabled = sendingLogsEnabled;
		mAppConfiguration = appConfiguration;
		mServerEnvironment = serverEnvironment;
	}

	/**
	 * Maps each LogType to the client's matching logger field, with WARN going to the field named
	 * warning; any value not listed throws IllegalStateException.
	 */
	private Logger getPythiaLogger(LogType logType, Pythia pythiaClient) {
		switch (logType) {
			case DEBUG:
				return pythiaClient.debug;
			case INFO:
				return pythiaClient.info;
			case WARN:
				return pythiaClient.warning;
			case ERROR:
				return pythiaClient.error;
			case ALERT:
				return pythiaClient.alert;
			case CRITICAL:
				return pythiaClient.critical;
			case NOTICE:
				return pythiaClient.notice;
			case EMERGENCY:
				return pythiaClient.emergency;
			default:
				throw new IllegalStateException("Pythia LogType not recognized: " + logType);
		}
	}

	/**
	 * Only the exact lowercase names production, development and staging match; anything else,
	 * such as "Production" or "test", yields null and is left to the caller.
	 */
	public static Pythia.Environment pythiaEnvironmentForString(String environmentName) {
		LogUtils.debug("Getting Pythia environment for " + environmentName);
		Pythia.Environment environment = null;
		switch (environmentName) {
			case "production":
				environment = Pythia.Environment.PRODUCTION;
				break;
			case "development":
				environment = Pythia.Environment.DEVELOPMENT;
				break;
			case "staging":
				environment = Pythia.Environment.STAGING;
				break;
			default:
				break;
		}

		return environment;
	}

	/**
	 * Calls start before every log, so the client is started again each time before the callback
	 * runs.
	 */
	private void safeLog(final PythiaLogger pythiaLogger) {
		LogUtils.debug("safeLog() called with: pythiaLogger = [" + pythiaLogger + "]");
		start();
		pythiaLogger.run(getCurrentPythia());
	}

	private void sendLog(final LogType logType, final String logText, final Map<String, String> tags, final List<? extends Metric> metrics) {
		LogUtils.debug("sendLog() called with: logType = [" + logType + "], logText = [" + logText + "], tags = [" + tags + "], metrics = [" + metrics + "]");
		safeLog(new PythiaLogger() {
			@Override
			public void run(Pythia client) {
				LogUtils.debug("run() called with: pythia = [" + client + "]");
				getPythiaLogger(logType, client).log(logText, tags, metrics);
			}
		});
	}

	private void updateCurrentClient(Pythia.Environment environment) {
		LogUtils.debug("updateCurrentClient() called with: environment = [" + environment + "]");
		// Replaces the earlier client instead of reconfiguring it; debug mode follows whether the
		// build is internal.
		mCurrentPythia = new Pythia(mContext, environment, mApiKey, mDeviceIdDao);
		mCurrentPythia.setDebugMode(mAppConfiguration.isInternalBuild());
		// The provider copies the formatted server environment, UUID and merchant code now. A
		// later setServerEnvironment does not reach it until the next client is built, while
		// setMerchantCode patches it in place.
		Pythia.DefaultTagsProvider defaultTagsProvider = new MerchantDefaultTagsProvider(mContext, mAppConfiguration.getApplicationId(), mAppConfiguration.getApplicationVersionCode(), mAppConfiguration.getApplicationVersionName(), getFormattedServerEnvironment(), mDeviceUUID, mMerchantCode);
		mCurrentPythia.setDefaultTagsProvider(defaultTagsProvider);
		// The new client is started only if start was called on an earlier one.
		if (mStarted) {
			start();
		}
	}

	@Override
	public void init(final String pythiaEnv, UUID deviceUUID) {
		LogUtils.debug("init() called with: pythiaEnv = [" + pythiaEnv + "], deviceUUID = [" + deviceUUID + "]");
		mDeviceUUID = deviceUUID;
		mEnvironment = pythiaEnv;
		Pythia.Environment pythiaEnvironment = pythiaEnvironmentForString(pythiaEnv);
		// Unrecognised names fall back to DEVELOPMENT, unlike setEnvironment, which passes its
		// value through unchanged.
		if (pythiaEnvironment == null) {
			pythiaEnvironment = Pythia.Environment.DEVELOPMENT;
		}
		updateCurrentClient(pythiaEnvironment);
	}

	@Override
	public void logEvent(PythiaLogEvent event) {
		LogUtils.debug("logEvent() called with: event = [" + event + "]");
		if (!mIsSendingLogsEnabled) {
			LogUtils.info("Sending logs disabled. Returning");
			return;
		}
		sendLog(event.getLogType(), event.getMessage(), event.getTags(), event.getMetrics());
	}

	@Override
	public void logReaderEvent(PythiaLogEvent pythiaLogEvent) {
		LogUtils.debug("logReaderEvent() called with: event = [" + pythiaLogEvent.getMessage() + "]");

		PythiaLogEvent actualPythiaLogEvent = pythiaLogEvent;
		// The checks run in this order and only the first match rewrites the event, keeping its
		// type, message and tags and adding a metric; other events are logged unchanged.
		if (PythiaExtensionsKt.isReportingLoginResult(pythiaLogEvent)) {
			// Boolean.parseBoolean gives true only for "true" in any letter case, so a missing or
			// different login_result tag counts as a failed login.
			actualPythiaLogEvent = new PythiaLogEvent(pythiaLogEvent.getLogType(), pythiaLogEvent.getMessage(), pythiaLogEvent.getTags(),
					createBooleanMetric("mobile_login", Boolean.parseBoolean(pythiaLogEvent.getTags().get("login_result"))));
		} else if (PythiaExtensionsKt.isReportingCubeCallResult(pythiaLogEvent)) {
			actualPythiaLogEvent = new PythiaLogEvent(pythiaLogEvent.getLogType(), pythiaLogEvent.getMessage(), pythiaLogEvent.getTags(),
					createMetricWithLabels("cube_call_result", pythiaLogEvent.getTags()));
		} else if (PythiaExtensionsKt.isReportingIdentityFlow(pythiaLogEvent)) {
			// For identity flow events the message itself becomes the metric name.
			actualPythiaLogEvent = new PythiaLogEvent(pythiaLogEvent.getLogType(), pythiaLogEvent.getMessage(), pythiaLogEvent.getTags(),
					createMetricWithLabels(pythiaLogEvent.getMessage(), pythiaLogEvent.getTags()));
		}
		// Going through logEvent keeps the sending-enabled check for rewritten events too.
		logEvent(actualPythiaLogEvent);
	}

	@Override
	public void setMerchantCode(String merchantCode) {
		LogUtils.debug("setMerchantCode() called with: merchantCode = [" + merchantCode + "]");
		mMerchantCode = merchantCode;
		// Before a client exists only the field is stored; the next updateCurrentClient passes it
		// to the new provider.
		if (mCurrentPythia != null) {
			Pythia.DefaultTagsProvider provider = mCurrentPythia.getDefaultTagsProvider();
			((MerchantDefaultTagsProvider) provider).setMerchantCode(merchantCode);
			mCurrentPythia.setDefaultTagsProvider(provider);
		}
	}

	@Override
	public void start() {
		LogUtils.debug("start() called " + this);
		mStarted = true;
		// A failed native load is only logged; mStarted stays true and logging goes on.
		if (!mCurrentPythia.start()) {
			LogUtils.error("Failed to load native Pythia library");
		}
	}

	private Pythia getCurrentPythia() {
		return mCurrentPythia;
	}

	@Override
	public boolean isSendingLogsEnabled() {
		return mIsSendingLogsEnabled;
	}

	@Override
	public void setEnvironment(Pythia.Environment environment) {
		updateCurrentClient(environment);
	}

	@Override
	public void setServerEnvironment(String serverEnvironment) {
		// Only metrics created after this see the new value; the current client's default tags
		// keep the old one until updateCurrentClient runs again.
		mServerEnvironment = serverEnvironment;
	}

	@Override
	public Metric createBooleanMetric(String metricName, boolean success) {
		// Labels are read when the metric is built, so server_environment and app_version reflect
		// that moment. For example, success false gives the label success="false".
		return new CounterMetric(metricName, new HashMap<String, String>() {{
			put("success", success ? "true" : "false");
			put("platform_name", "android");
			put("server_environment", getFormattedServerEnvironment());
			put("app_version", mAppConfiguration.getApplicationVersionName());
		}});
	}

	@Override
	public Metric createMetricWithLabels(String metricName, Map<String, String> tags) {
		// The passed-in tags map itself is extended with the metric labels.
		tags.put("platform_name", "android");
		tags.put("server_environment", getFormattedServerEnvironment());
		tags.put("app_version", mAppConfiguration.getApplicationVersionName());
		return new CounterMetric(metricName, tags);
	}

	@Override
	public String getFormattedServerEnvironment() {
		String serverEnv = mServerEnvironment;
		// Upper-cases only the first character, so "staging" becomes "Staging"; an empty string is
		// returned as is.
		if (serverEnv.length() > 0) {
			serverEnv = serverEnv.substring(0, 1).toUpperCase() + serverEnv.substring(1);
		}
		return serverEnv;
	}

	/**
	 * Callback that safeLog runs with the current client once it has been started.
	 */
	public interface PythiaLogger {
		void run(Pythia pythia);
	}

	/**
	 * Supplies the tags attached to each Pythia log: fixed build values plus values computed on
	 * every call.
	 */
	public static class MerchantDefaultTagsProvider implements Pythia.DefaultTagsProvider {
		/**
		 * Build values are read once, when the provider is created.
		 */
		private Map<String, String> mStaticTags = new HashMap<String, String>() {{
			put("platform_name", "android");
			put("system_version", Build.VERSION.RELEASE);
			put("android_manufacturer", Build.MANUFACTURER);
			put("android_model", Build.MODEL);
			put("android_cpu_abi_1", Build.CPU_ABI);
			put("android_cpu_abi_2", Build.CPU_ABI2);
		}};
		private Context mContext;
		private String mApplicationId;
		private int mVersionCode;
		private String mVersionName;
		private String mServerEnvironment;
		private UUID mDeviceUUID;
		private String mMerchantCode;

		public MerchantDefaultTagsProvider(Context context, String applicationId, int versionCode, String versionName, String serverEnvironment, UUID deviceUUID, String merchantCode) {
			mContext = context;
			mApplicationId = applicationId;
			mVersionCode = versionCode;
			mVersionName = versionName;
			mServerEnvironment = serverEnvironment;
			mDeviceUUID = deviceUUID;
			mMerchantCode = merchantCode;
		}

		@Override
		public Map<String, String> getDefaultTags() {
			LogUtils.debug("getDefaultTags() called");
			// With no telephony service available, the operator name is "n/a".
			TelephonyManager telephonyManager = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
			final String telephonyOperatorName = telephonyManager == null ? "n/a" : telephonyManager.getNetworkOperatorName();
			// Each call returns a new map, so changing it leaves mStaticTags untouched.
			HashMap<String, String> result = new HashMap<>(mStaticTags);
			// For example, application id com.example.app, version code 42 and name 1.2.0 give
			// "com.example.app/42/1.2.0".
			result.put("app_version", String.format("%s/%s/%s", mApplicationId, mVersionCode, mVersionName));
			result.put("country_code", Locale.getDefault().getCountry());
			result.put("server_environment", mServerEnvironment);
			// Keeps the first eight characters of the UUID string plus "#", so
			// 123e4567-e89b-12d3-a456-426614174000 gives "123e4567#".
			result.put("shorted_device_uuid", mDeviceUUID.toString().substring(0, 8) + "#");
			result.put("network_operator_name", telephonyOperatorName);
			// A merchant code that was never set is tagged "n/a".
			result.put("merchant_code", mMerchantCode != null ? mMerchantCode : "n/a");
			return result;
		}

		public void setMerchantCode(String mMerchantCode) {
			this.mMerchantCode = mMerchantCode;
		}
	}
}
