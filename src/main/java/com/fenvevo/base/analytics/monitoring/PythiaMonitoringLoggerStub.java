/*
 * No-op monitoring logger. Each method ignores its input apart from null checks on required
 * parameters, reports sending as disabled, returns an empty server environment and hands out empty
 * placeholder metrics. Code written against PythiaMonitoringLogger can therefore run without a
 * monitoring backend.
 */
package com.fenvevo.base.analytics.monitoring;

import com.fenvevo.pythia.kit.Metric;
import com.fenvevo.pythia.kit.Pythia;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import s.l.c.i_2;

public final class PythiaMonitoringLoggerStub implements PythiaMonitoringLogger {

    /**
     * Placeholder metric with an empty name; getLabels returns a new, empty, insertion-ordered map
     * on each call, so changes a caller makes to it do not carry over to later calls.
     */
    public static final class StubMetric implements Metric {
        public Map<String, String> getLabels() {
            return new LinkedHashMap<>();
        }

        public String getName() {
            return "";
        }
    }

    @Override
    public String getFormattedServerEnvironment() {
        return "";
    }

    @Override
    public void init(String environmentName, UUID deviceUUID) {
        i_2.f(environmentName, "environmentName");
        i_2.f(deviceUUID, "deviceUUID");
    }

    @Override
    public boolean isSendingLogsEnabled() {
        return false;
    }

    @Override
    public void setEnvironment(Pythia.Environment environment) {
        i_2.f(environment, "environment");
    }

    @Override
    public void setMerchantCode(String merchantCode) {
    }

    @Override
    public void setServerEnvironment(String serverEnvironment) {
    }

    @Override
    public void start() {
    }

    @Override
    public Metric createBooleanMetric(String name, boolean value) {
        i_2.f(name, "name");
        return new StubMetric();
    }

    /**
     * Labels are ignored and are not null-checked; only name is.
     */
    @Override
    public Metric createMetricWithLabels(String name, Map<String, String> labels) {
        i_2.f(name, "name");
        return new StubMetric();
    }

    @Override
    public void logEvent(PythiaLogEvent event) {
        i_2.f(event, "event");
    }

    @Override
    public void logReaderEvent(PythiaLogEvent event) {
        i_2.f(event, "event");
    }
}
