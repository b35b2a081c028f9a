/*
 * Classifies a Pythia log event by case-sensitive substring checks on its message. One message can
 * match several of these checks at once.
 */
package com.fenvevo.base.analytics.monitoring

fun PythiaLogEvent.isReportingIdentityFlow() =
    message.contains("signup_flow") || message.contains("login_flow") ||
        message.contains("preauth_flow") || message.contains("login_refactor")

fun PythiaLogEvent.isReportingCubeCallResult() = message.contains("Cube Call Result")

fun PythiaLogEvent.isReportingLoginResult() =
    message.contains("Login successful") || message.contains("Login failed")
