/*
 * Defines how environments are chosen by key and how each service address is read or overridden
 * one at a time. Callers pick an environment with setEnvironment and look one up with
 * getEnvironment. They can then read or reassign the flat mutable properties, many of which share
 * names with Environment fields.
 */
package com.fenvevo.base.common.environment

/**
 * Handles environment switching dynamically.
 */
interface EnvironmentHandler {
    /**
     * Takes a nullable key, and the implementation decides what null selects.
     */
    fun setEnvironment(environment: String?)
    fun getEnvironment(environmentKey: String): Environment
    val customEnvironments: Map<String, Environment>

    val savedEnvironment: String?
    fun getAPIUrlForEnvironment(environment: String, apiType: String): String?
    val shopBaseUrl: String

    var apiBaseUrl: String
    var apiDashboardUrl: String
    var apiTriangleUrl: String
    var cardHost: String
    var environmentName: String?
    var secureGrpcConnection: Boolean
    var apiGatewayUrl: String
    var salesforceGatewayUrl: String
    var paymentsRegistryUrl: String
    var referralsUrl: String
    var marketplaceUrl: String
    var feesCalculatorUrl: String
    var receiptsUrl: String
    var autoReceiptsUrl: String
    var supportApiUrl: String
    var onlineStoreAdminApiUrl: String
    var zReportsBffUrl: String
    var payoutSettingsApiUrl: String
    var otelCollectorUrl: String
    var authUrl: String
    var payPalUrl: String
    /**
     * Because this is an Array, its elements can be changed without reassigning the property.
     */
    var cookieAuthWhiteListedUrls: Array<String>
    var websiteBackendApiUrl: String
    var payoutReportsUrl: String
    var payoutSettingsEdgeUrl: String
    var fleetBaseUrl: String
}
