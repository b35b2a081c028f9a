package app.graphql.refund

import printer.delegation.TerminalTransactionFailureInput

/**
 * Sends the failure input as the GraphQL variable "input"; two mutations are equal, and hash
 * alike, exactly when their inputs are equal.
 */
class TerminalTransactionFailureMutation(val input: TerminalTransactionFailureInput) : h6.l<TerminalTransactionFailureMutation.TerminalTransactionFailureData, TerminalTransactionFailureMutation.TerminalTransactionFailureData, h6.m_2.b_2> {
		override fun name(): h6.n_2 {
			return OPERATION_NAME
		}

		override fun f(): h6.m_2.b_2 {
			return variables
		}

		override fun a(): j6.j_2<TerminalTransactionFailureData> {
			return TerminalTransactionFailureDataMapper()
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
		override fun d(responseData: TerminalTransactionFailureData?): TerminalTransactionFailureData? {
			return responseData
		}

		/**
		 * Marked transient so the variables object is left out when the mutation is serialized.
		 */
		@Transient
		val variables: h6.m_2.b_2 = object : h6.m_2.b_2() {
			override fun b(): j6.e_2 {
				return TerminalTransactionFailureVariablesWriter(this@TerminalTransactionFailureMutation)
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
			if (other !is TerminalTransactionFailureMutation) return false
			val otherData = other as TerminalTransactionFailureMutation
			if (input != otherData.input) return false
			return true
		}

	class TerminalTransactionFailureDataMapper: j6.j_2<TerminalTransactionFailureData> {
		/**
		 * The non-null assertion throws if the response lacks terminalTransactionFailure, which
		 * matches the non-null result type in the query document.
		 */
		override fun a(reader: w6.a_2): TerminalTransactionFailureData {
			return TerminalTransactionFailureData(
				terminalTransactionFailure = reader.f(TerminalTransactionFailureData.FIELDS[0],
					TerminalTransactionFailureReader
				)!!
			)
		}
	}

	class TerminalTransactionFailureVariablesWriter(private val mutation: TerminalTransactionFailureMutation): j6.e_2 {
			/**
			 * The name "input" has to match the variable declared in QUERY_DOCUMENT and in the
			 * field's arguments map.
			 */
			override fun a(writer: j6.f_2) {
				writer.e("input", mutation.input.a())
			}
	}

	class TerminalTransactionFailureData(val terminalTransactionFailure: TerminalTransactionFailure): h6.m_2.a_2 {
		companion object {
			/**
			 * The arguments map binds the field's "input" argument to the operation variable named
			 * "input"; false marks the field as not nullable.
			 */
			val FIELDS = arrayOf<h6.q_2>(h6.q_2(7,
				"terminalTransactionFailure",
				"terminalTransactionFailure",
				mapOf("input" to mapOf("kind" to "Variable", "variableName" to "input")),
				false,
				emptyList()
			))
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is TerminalTransactionFailureData) return false
			val otherData = other as TerminalTransactionFailureData
			if (terminalTransactionFailure != otherData.terminalTransactionFailure) return false
			return true
		}

		override fun hashCode(): Int {
			return terminalTransactionFailure.hashCode()
		}

		override fun toString(): String {
			return "Data(terminalTransactionFailure=$terminalTransactionFailure)"
		}
	}

	/**
	 * typeName holds the __typename the server returned, and the reader requires both fields to be
	 * present.
	 */
	class TerminalTransactionFailure(val typeName: String,
		 val terminalTransactionId: String) {
			override fun toString(): String {
				return "TerminalTransactionFailure(__typename=$typeName, terminalTransactionId=$terminalTransactionId)"
			}

			override fun equals(other: Any?): Boolean {
				if (this === other) return true
				if (other !is TerminalTransactionFailure) return false
				val nodeData = other as TerminalTransactionFailure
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
			return "TerminalTransactionFailureMutation(input=$input)"
		}

		override fun hashCode(): Int {
			return input.hashCode()
		}

	companion object {
		val OPERATION_NAME: h6.n_2 = object : h6.n_2 {
			override fun name(): String {
				return "terminalTransactionFailure"
			}
		}
		/**
		 * The query text has to stay in step with OPERATION_ID and with the field names used in
		 * FIELDS.
		 */
		val QUERY_DOCUMENT: String = androidx.activity.q_2.t0(
			"mutation terminalTransactionFailure(\$input:TerminalTransactionFailureInput!) {\n" +
					"  terminalTransactionFailure(input:\$input) {\n" +
					"    __typename\n" +
					"    terminalTransactionId\n" +
					"  }\n" +
					"}")
		/**
		 * An identifier for this exact query text, sent as the operation id; it has to change
		 * whenever QUERY_DOCUMENT changes.
		 */
		val OPERATION_ID = "d4161e9fb7a2231308615ba9a406078c2b2c0a96bf4a0f27611247f0c1f346c8"
	}
}
