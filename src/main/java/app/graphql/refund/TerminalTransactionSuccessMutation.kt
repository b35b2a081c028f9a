/*
 * Defines the terminalTransactionSuccess GraphQL mutation, which carries a
 * TerminalTransactionSuccessInput as the variable "input" and expects back an object holding
 * __typename and terminalTransactionId. Outgoing, the variables object supplies the input both as
 * a value map and through TerminalTransactionSuccessVariablesWriter, while composeRequestBody
 * delegates the body to OperationRequestBodyComposer. Incoming,
 * TerminalTransactionSuccessDataMapper reads the one required field through
 * TerminalTransactionSuccessReader. The nested marshallers write the parsed data back out with the
 * same FIELDS arrays. Every reader and marshaller indexes FIELDS by position, so the array order
 * must not change.
 */
package app.graphql.refund

import app.graphql.SimpleMutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString

import printer.delegation.TerminalTransactionSuccessInput

/**
 * The constructor's input is the only state. It drives variables(), equals, hashCode and toString,
 * so mutations with equal inputs compare equal.
 */
class TerminalTransactionSuccessMutation(val input: TerminalTransactionSuccessInput) : SimpleMutation<TerminalTransactionSuccessMutation.TerminalTransactionSuccessData, TerminalTransactionSuccessMutation.TerminalTransactionSuccessData, Operation.Variables> {
		override fun name(): OperationName {
			return OPERATION_NAME
		}

		override fun variables(): Operation.Variables {
			return variables
		}

		override fun responseFieldMapper(): ResponseFieldMapper<TerminalTransactionSuccessData> {
			return TerminalTransactionSuccessDataMapper()
		}

		/**
		 * Builds the request body from this operation, the scalar adapters and the two flags,
		 * handing all the work to OperationRequestBodyComposer.
		 */
		override fun composeRequestBody(flag1: Boolean, flag2: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
			return OperationRequestBodyComposer.compose(this, flag1, flag2, scalarTypeAdapters)
		}

		override fun queryDocument(): String {
			return QUERY_DOCUMENT
		}

		override fun operationId(): String {
			return OPERATION_ID
		}

		/**
		 * Passes the response data straight through, so the data type and the wrapped type are the
		 * same class.
		 */
		override fun wrapData(responseData: TerminalTransactionSuccessData?): TerminalTransactionSuccessData? {
			return responseData
		}

		@Transient
		val variables: Operation.Variables = object : Operation.Variables() {
			override fun marshaller(): InputFieldMarshaller {
				return TerminalTransactionSuccessVariablesWriter(this@TerminalTransactionSuccessMutation)
			}

			override fun valueMap(): Map<String, Any?> {
				val result: MutableMap<String, Any?> = LinkedHashMap()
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

	/**
	 * Reads the only field of TerminalTransactionSuccessData. A null object throws a
	 * NullPointerException through !!, in line with the field being declared non-optional.
	 */
	class TerminalTransactionSuccessDataMapper: ResponseFieldMapper<TerminalTransactionSuccessData> {
		override fun map(reader: ResponseReader): TerminalTransactionSuccessData {
			return TerminalTransactionSuccessData(
				terminalTransactionSuccess = reader.readObject(TerminalTransactionSuccessData.FIELDS[0],
					TerminalTransactionSuccessReader
				)!!
			)
		}
	}

	/**
	 * Emits the input object under the name "input", which has to match the valueMap key and the
	 * query's variable name.
	 */
	class TerminalTransactionSuccessVariablesWriter(private val mutation: TerminalTransactionSuccessMutation): InputFieldMarshaller {
			override fun marshal(writer: InputFieldWriter) {
				writer.writeObject("input", mutation.input.marshaller())
			}
	}

	class TerminalTransactionSuccessData(val terminalTransactionSuccess: TerminalTransactionSuccess): Operation.Data {
		override fun marshaller() = ResponseFieldMarshaller { writer ->
			writer.writeObject(FIELDS[0], terminalTransactionSuccess.marshaller())
		}

		companion object {
			/**
			 * The argument map makes the field's input argument refer to the operation variable
			 * input instead of a fixed value.
			 */
			val FIELDS = arrayOf<ResponseField>(ResponseField.forObject(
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
	 * marshaller and TerminalTransactionSuccessReader both read FIELDS by position, so __typename
	 * must stay at index 0 and terminalTransactionId at index 1.
	 */
	class TerminalTransactionSuccess(val typeName: String, val terminalTransactionId: String) {
			fun marshaller() = ResponseFieldMarshaller { writer ->
				writer.writeString(FIELDS[0], typeName)
				writer.writeString(FIELDS[1], terminalTransactionId)
			}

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

			/**
			 * Gives typeName.hashCode() * 31 + terminalTransactionId.hashCode(), for example 3 *
			 * 31 + 4 = 97. It draws on the same fields equals compares, keeping the two in
			 * agreement.
			 */
			override fun hashCode(): Int {
				val prime = 31
				var result = typeName.hashCode()
				result = result * prime + terminalTransactionId.hashCode()
				return result
			}

		companion object {
			val FIELDS = arrayOf<ResponseField>(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("terminalTransactionId", "terminalTransactionId", null, false, null)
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
		val OPERATION_NAME: OperationName = object : OperationName {
			override fun name(): String {
				return "terminalTransactionSuccess"
			}
		}
		/**
		 * Minified a single time when the companion object loads; queryDocument() hands out this
		 * same string every time.
		 */
		val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
			"mutation terminalTransactionSuccess(\$input: TerminalTransactionSuccessInput!) {\n" +
					"  terminalTransactionSuccess(input: \$input) {\n" +
					"    __typename\n" +
					"    terminalTransactionId\n" +
					"  }\n" +
					"}")
		val OPERATION_ID = "7ec8ad863b8fdcfc5222ee5732d010c4b654420ac02368b0a2554ec90d56ced9"
	}
}
