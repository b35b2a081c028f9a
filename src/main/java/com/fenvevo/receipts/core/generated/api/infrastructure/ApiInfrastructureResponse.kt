/*
 * Base for API responses that expose a response type, a status code and header lists.
 */
package com.fenvevo.receipts.core.generated.api.infrastructure

abstract class ApiInfrastructureResponse<out T : Any?>(
    val responseType: ResponseType
) {
    abstract val statusCode: Int
    abstract val headers: Map<String, List<String>>
}
