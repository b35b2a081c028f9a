package com.fenvevo.merchant.reader.identitylib.stub

import androidx.activity.q_2
import com.fenvevo.identity.auth.token.RefreshTokenProvider
import javax.inject.Inject
import streams.EventStream

class StubRefreshTokenProvider @Inject constructor() : RefreshTokenProvider {
    override fun observeTokenRefresh(): EventStream<String> {
        // The stream is built by a library helper with these fixed arguments, and this class never
        // emits a token on it.
        return q_2.g(0, 0, null, 7)
    }
}
