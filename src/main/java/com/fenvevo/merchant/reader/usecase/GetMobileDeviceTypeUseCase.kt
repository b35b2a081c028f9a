/*
 * Chooses the string resource naming the device type: one fixed label for the register app,
 * otherwise tablet or phone from the caller's flag.
 */
package com.fenvevo.merchant.reader.usecase

import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.merchant.reader.R
import javax.inject.Inject

class GetMobileDeviceTypeUseCase @Inject constructor(
    private val configProvider: ConfigProvider
) {
    operator fun invoke(isTablet: Boolean): Int {
        // The register check comes first, so isTablet has no effect there.
        return if (configProvider.isRegisterApp) {
            R.string.sumup_pos_lite
        } else {
            if (isTablet) {
                R.string.sumup_tablet
            } else {
                R.string.sumup_phone
            }
        }
    }
}
