/*
 * Declares the events reported while a user logs in, signs up or migrates an account, and leaves
 * it to implementations to decide where they go. Each method records one step or outcome. Its
 * flags describe how a screen looked or which path was taken.
 */
package com.fenvevo.merchant.reader.identitylib.observability

/**
 * Tracks the steps of the login, sign-up and migration flows.
 */
interface LoginFlowTracker {
    fun autoLoginStarted()
    fun appAuthLoginStarted()
    fun appAuthLoginFinished(success: Boolean)
    fun logRefactoredLogin(refactoredFlowOn: Boolean)
    fun logMigrationResult(success: Boolean, flow: String?, errorMessage: String?)
    fun logMainScreenPresentation(multipleAccountEnabled: Boolean, isAlreadyLoggedIn: Boolean, isWrongEnv: Boolean)
    fun logLoginClicked()
    fun logButtonClicked(ssoIsPresented: Boolean, ssoIsHighlighted: Boolean)
    fun logMigrationMainScreenPresented()
    fun logMigrationPreAuthPagePresented()
    fun logMigrationStarted()
    fun logFlowResult(isUserRegistered: Boolean, success: Boolean, error: Throwable?, isSSOLogin: Boolean)
    fun logCompleteProfilePresentation(presented: Boolean, skipped: Boolean)
    fun logSSOLoginFlowCancel()
    /**
     * Takes a numeric error code and an optional message, while the login cancel method above
     * takes neither.
     */
    fun logSSOSignupFlowCancel(errorCode: Int, errorMessage: String?)
    fun logSignUpProcess(action: String)
    fun logStartedFlow(isSSOLogin: Boolean, isPresented: Boolean)
    fun logPresentedFlow(isSSOLogin: Boolean, isPresented: Boolean)
}
