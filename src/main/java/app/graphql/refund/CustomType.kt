package app.graphql.refund

import com.apollographql.apollo.api.ScalarType

/**
 * The backend's custom GraphQL scalars; Decimal values are kept as whatever the scalar adapter
 * yields.
 */
enum class CustomType : ScalarType {
    /**
     * typeName must match the schema's scalar name; "kotlin.Any" leaves values unconverted.
     */
    Decimal {
        override fun typeName(): String = "Decimal"
        override fun className(): String = "kotlin.Any"
    }
}
