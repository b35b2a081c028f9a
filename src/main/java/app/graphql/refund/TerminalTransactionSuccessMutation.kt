package app.graphql.refund

import printer.delegation.TerminalTransactionSuccessInput

/**
 * Sends the success input as the GraphQL variable "input"; two mutations are equal, and hash
 * alike, exactly when their inputs are equal.
 */
class TerminalTransactionSuccessMutation(val input: TerminalTransactionSuccessInput) : h6.l<TerminalTransactionSuccessMutation.TerminalTransactionSuccessData, TerminalTransactionSuccessMutation.TerminalTransactionSuccessData, h6.m_2.b_2> {
		override fun name(): h6.n_2 {
			return OPERATION_NAME
		}

		override fun f(): h6.m_2.b_2 {
			return variables
		}

		override fun a(): j6.j_2<TerminalTransactionSuccessData> {
			return TerminalTransactionSuccessDataMapper()
		}

		/**
		 * Builds the request body from this operation, the scalar adapters and the two flags,
		 * handing all the work to a8.x_2.B.
		 */
		override fun e(flag1: Boolean, flag2: Boolean, scalarTypeAdapters: h6.s_2): hf.h_2 {
			return a8.x_2.B(this, scalarTypeAdapters, flag1, flag2)
		}

		override fun b(): String {
			return QUERY_DOCUMENT
		}

		override fun c(): String {
			return OPERATION_ID
		}

		/**
		 * The response data is passed through unchanged, with no wrapping or filtering.
		 */
		override fun d(responseData: TerminalTransactionSuccessData?): TerminalTransactionSuccessData? {
			return responseData
		}

		/**
		 * Marked transient so the variables object is left out when the mutation is serialized.
		 */
		@Transient
		val variables: h6.m_2.b_2 = object : h6.m_2.b_2() {
			override fun b(): j6.e_2 {
				return TerminalTransactionSuccessVariablesWriter(this@TerminalTransactionSuccessMutation)
			}

			// A LinkedHashMap keeps "input" first in insertion order; the value is the input
			// object itself, not its serialized form.
			override fun c(): Map<String, Any> {
				val result: MutableMap<String, Any> = LinkedHashMap()
				result["input"] = input
				return result
			}
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is TerminalTransactionSuccessMutation) return false
			val otherData = other as TerminalTransactionSuccessMutation
			if (input != otherData.input) return false
			return true
		}

	class TerminalTransactionSuccessDataMapper: j6.j_2<TerminalTransactionSuccessData> {
		/**
		 * The non-null assertion throws if the response lacks terminalTransactionSuccess, which
		 * matches the non-null result type in the query document.
		 */
		override fun a(reader: w6.a_2): TerminalTransactionSuccessData {
			return TerminalTransactionSuccessData(
				terminalTransactionSuccess = reader.f(TerminalTransactionSuccessData.FIELDS[0],
					TerminalTransactionSuccessReader
				)!!
			)
		}
	}

	class TerminalTransactionSuccessVariablesWriter(private val mutation: TerminalTransactionSuccessMutation): j6.e_2 {
			/**
			 * The name "input" has to match the variable declared in QUERY_DOCUMENT and in the
			 * field's arguments map.
			 */
			override fun a(writer: j6.f_2) {
				writer.e("input", mutation.input.a())
			}
	}

	class TerminalTransactionSuccessData(val terminalTransactionSuccess: TerminalTransactionSuccess): h6.m_2.a_2 {
		companion object {
			/**
			 * The arguments map binds the field's "input" argument to the operation variable named
			 * "input"; false marks the field as not nullable.
			 */
			val FIELDS = arrayOf<h6.q_2>(h6.q_2(7,
				"terminalTransactionSuccess",
				"terminalTransactionSuccess",
				mapOf("input" to mapOf("kind" to "Variable", "variableName" to "input")),
				false,
				emptyList()
			))
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is TerminalTransactionSuccessData) return false
			val otherData = other as TerminalTransactionSuccessData
			if (terminalTransactionSuccess != otherData.terminalTransactionSuccess) return false
			return true
		}

		override fun hashCode(): Int {
			return terminalTransactionSuccess.hashCode()
		}

		override fun toString(): String {
			return "Data(terminalTransactionSuccess=$terminalTransactionSuccess)"
		}
	}

	/**
	 * typeName holds the __typename the server returned, and the reader requires both fields to be
	 * present.
	 */
	class TerminalTransactionSuccess(val typeName: String, val terminalTransactionId: String) {
			override fun toString(): String {
				return "TerminalTransactionSuccess(__typename=$typeName, terminalTransactionId=$terminalTransactionId)"
			}

			override fun equals(other: Any?): Boolean {
				if (this === other) return true
				if (other !is TerminalTransactionSuccess) return false
				val nodeData = other as TerminalTransactionSuccess
				if (typeName != nodeData.typeName) return false
				if (terminalTransactionId != nodeData.terminalTransactionId) return false
				return true
			}

			override fun hashCode(): Int {
				// Combines the two field hashes with the usual 31 multiplier, so swapping the
				// values gives a different hash.
				val prime = 31
				var result = typeName.hashCode()
				result = result * prime + terminalTransactionId.hashCode()
				return result
			}

		companion object {
			val FIELDS = arrayOf<h6.q_2>(
				h6.q_2.b_2.g("__typename", "__typename", false),
				h6.q_2.b_2.g("terminalTransactionId",
					"terminalTransactionId",
					false
				)
					)
		}
		}

	override fun toString(): String {
			return "TerminalTransactionSuccessMutation(input=$input)"
		}

		override fun hashCode(): Int {
			return input.hashCode()
		}

	companion object {
		val OPERATION_NAME: h6.n_2 = object : h6.n_2 {
			override fun name(): String {
				return "terminalTransactionSuccess"
			}
		}
		/**
		 * The query text has to stay in step with OPERATION_ID and with the field names used in
		 * FIELDS.
		 */
		val QUERY_DOCUMENT: String = androidx.activity.q_2.t0(
			"mutation terminalTransactionSuccess(\$input: TerminalTransactionSuccessInput!) {\n" +
					"  terminalTransactionSuccess(input: \$input) {\n" +
					"    __typename\n" +
					"    terminalTransactionId\n" +
					"  }\n" +
					"}")
		/**
		 * An identifier for this exact query text, sent as the operation id; it has to change
		 * whenever QUERY_DOCUMENT changes.
		 */
		val OPERATION_ID = "7ec8ad863b8fdcfc5222ee5732d010c4b654420ac02368b0a2554ec90d56ced9"
	}
}
