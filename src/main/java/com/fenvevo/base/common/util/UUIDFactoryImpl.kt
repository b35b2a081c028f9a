/*
 * Produces random UUIDs through java.util.UUID for injection behind UUIDFactory.
 */
package com.fenvevo.base.common.util

import java.util.UUID
import javax.inject.Inject

class UUIDFactoryImpl @Inject constructor() : UUIDFactory {
    override fun randomUUID(): UUID = UUID.randomUUID()
}
