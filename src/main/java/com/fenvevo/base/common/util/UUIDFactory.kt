package com.fenvevo.base.common.util

import java.util.UUID

/**
 * Source of random UUIDs, so callers can be given fixed ones.
 */
interface UUIDFactory {
    fun randomUUID(): UUID
}
