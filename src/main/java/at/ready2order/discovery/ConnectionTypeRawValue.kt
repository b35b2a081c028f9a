package at.ready2order.discovery

import com.squareup.moshi.JsonQualifier

/** Marks a [at.ready2order.utils.ConnectionUtils.ConnectionType] written as its raw value, e.g. "tcp". */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class ConnectionTypeRawValue
