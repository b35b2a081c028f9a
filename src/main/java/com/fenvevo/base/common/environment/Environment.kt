/*
 * Holds one backend environment as a Serializable value: its name, one address or host for each
 * service, and whether gRPC should use a secure connection. Only isCustom can change after
 * construction.
 */
package com.fenvevo.base.common.environment

import java.io.Serializable

/**
 * This entity describes a backend environment and its service URLs.
 */
data class Environment(
    val name: String,
    val apiUrl: String,
    val dashboardUrl: String,
    val fleetBaseUrl: String,
    val cardHost: String,
    val isGrpcSecureConnection: Boolean,
    val apiGatewayUrl: String,
    val salesforceGatewayUrl: String,
    val paymentsRegistryUrl: String,
    val referralsUrl: String,
    val feesCalculatorUrl: String,
    val receiptsUrl: String,
    val autoReceiptsUrl: String,
    val marketplaceUrl: String,
    val supportApiUrl: String,
    val onlineStoreAdminApiUrl: String,
    val zReportsBffUrl: String,
    val payoutSettingsApiUrl: String,
    val otelCollectorUrl: String,
    val authUrl: String,
    val payPalUrl: String,
    val websiteBackendApiUrl: String,
    val payoutReportsUrl: String,
    val payoutSettingsEdgeApiUrl: String,
) : Serializable {

    /**
     * Declared in the body rather than the constructor, so the generated equals, hashCode,
     * toString and copy ignore it, and a copy starts as false again.
     */
    var isCustom: Boolean = false
}
