/*
 * Implements LoginTracer with methods that ignore their arguments, so flow, authentication and
 * step start and finish events may be called unpaired or in any order, and no AuthResult or
 * Throwable passed in is inspected.
 */
package com.fenvevo.merchant.reader.identitylib.stub

import com.fenvevo.identity.auth.tracking.AuthResult
import com.fenvevo.identity.auth.tracking.AuthStep
import com.fenvevo.identity.auth.tracking.AuthType
import com.fenvevo.identity.auth.tracking.LoginTracer
import javax.inject.Inject

class StubLoginTracer @Inject constructor() : LoginTracer {
    override fun authenticationFlowStarted(isMigrationPreAuth: Boolean, isSignupFlow: Boolean) {}

    override fun authenticationStarted(authType: AuthType) {}

    override fun authenticationStepStarted(authStep: AuthStep) {}

    override fun authenticationStepFinished(authStep: AuthStep, authResult: AuthResult) {}

    override fun authenticationFinished(authResult: AuthResult) {}

    override fun authenticationFlowFinished(isMigrationPreAuthEnabled: Boolean, isAccountVerified: Boolean, error: Throwable?, finishedByUser: Boolean) {}
}
