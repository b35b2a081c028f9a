/*
 * Turns LogSyncData into a JSON string through a Moshi adapter that also uses LogEntryJsonAdapter.
 */
package at.ready2order.logging.data.json

import at.ready2order.logging.data.model.LogSyncData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import parser.LogJsonParser
import javax.inject.Inject

class MoshiLogJsonParser @Inject constructor() : LogJsonParser {

	/**
	 * Built on first use and then reused for every call.
	 */
	private val adapter: JsonAdapter<LogSyncData> by lazy {
		Moshi.Builder()
			.add(LogEntryJsonAdapter())
			.build()
			.adapter(LogSyncData::class.java)
	}

	override fun toJson(data: LogSyncData): String {
		return adapter.toJson(data)
	}
}
