package at.ready2order.logging.data.model

import com.squareup.moshi.JsonClass

/**
 * The logged-in account; the ids are null while nobody is logged in.
 */
@JsonClass(generateAdapter = true)
data class User(
    val printAccessCode: String,
    val accountId: Long?,
    val companyName: String,
    val userId: Long?,
    val userName: String,
    val deviceId: Long?,
)
