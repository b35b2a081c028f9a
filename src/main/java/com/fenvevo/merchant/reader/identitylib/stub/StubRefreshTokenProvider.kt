package com.fenvevo.merchant.reader.identitylib.stub

import com.fenvevo.identity.auth.token.RefreshTokenProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class StubRefreshTokenProvider @Inject constructor() : RefreshTokenProvider {
    override fun observeTokenRefresh(): Flow<String?> {
        // This class never emits a token on the returned flow.
        return MutableSharedFlow()
    }
}
