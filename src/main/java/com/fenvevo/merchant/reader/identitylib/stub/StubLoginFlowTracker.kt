/*
 * Implements LoginFlowTracker with empty bodies for every event, from auto-login and SSO flows
 * through migration, sign-up and profile completion. Nothing is recorded and no state is kept, so
 * the order of started, presented and finished events does not matter and no call can fail.
 */
package com.fenvevo.merchant.reader.identitylib.stub

import com.fenvevo.merchant.reader.identitylib.observability.LoginFlowTracker
import javax.inject.Inject

class StubLoginFlowTracker @Inject constructor() : LoginFlowTracker {
    override fun autoLoginStarted() {}
    override fun appAuthLoginStarted() {}
    override fun appAuthLoginFinished(success: Boolean) {}
    override fun logRefactoredLogin(refactoredFlowOn: Boolean) {}
    override fun logMigrationResult(success: Boolean, flow: String?, errorMessage: String?) {}
    override fun logMainScreenPresentation(multipleAccountEnabled: Boolean, isAlreadyLoggedIn: Boolean, isWrongEnv: Boolean) {}
    override fun logLoginClicked() {}
    override fun logButtonClicked(ssoIsPresented: Boolean, ssoIsHighlighted: Boolean) {}
    override fun logMigrationMainScreenPresented() {}
    override fun logMigrationPreAuthPagePresented() {}
    override fun logMigrationStarted() {}
    override fun logFlowResult(isUserRegistered: Boolean, success: Boolean, error: Throwable?, isSSOLogin: Boolean) {}
    override fun logCompleteProfilePresentation(presented: Boolean, skipped: Boolean) {}
    override fun logSSOLoginFlowCancel() {}
    override fun logSSOSignupFlowCancel(errorCode: Int, errorMessage: String?) {}
    override fun logSignUpProcess(action: String) {}

    /**
     * Started and presented events take the same two flags and, like every other member here,
     * ignore them.
     */
    override fun logStartedFlow(isSSOLogin: Boolean, isPresented: Boolean) {}
    override fun logPresentedFlow(isSSOLogin: Boolean, isPresented: Boolean) {}
}
