/*
 * Holds four optional UTM values from an install referrer.
 */
package app.query

data class InstallReferrer(
    val utmSource: String?,
    val utmContent: String?,
    val utmCampaign: String?,
    val utmMedium: String?
)
