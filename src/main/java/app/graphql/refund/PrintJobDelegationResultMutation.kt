/*
 * Describes the printJobDelegationResult GraphQL mutation for Apollo: the query text, variables
 * built from one PrintJobDelegationResultInput, and the mapper that turns the response into Data.
 * Going out, the variables marshaller writes the input object under the name input, matching
 * $input in DOCUMENT. Coming back, PrintJobDelegationResultMapper reads the single report object
 * through PrintJobDelegationResultReportMapper. The marshaller methods walk the same field arrays
 * to write Data back out.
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
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import printer.delegation.PrintJobDelegationResultInput

data class PrintJobDelegationResultMutation(val input: PrintJobDelegationResultInput) :
    SimpleMutation<PrintJobDelegationResultMutation.Data, PrintJobDelegationResultMutation.Data, Operation.Variables> {
  /**
   * Built during construction, when input is already assigned because constructor properties are
   * initialised before body initialisers. It is transient for Java serialization, and as a body
   * property it is left out of the data class's equals and hashCode.
   */
  @Transient

  private val variables: Operation.Variables = PrintJobDelegationResultVariables(this)

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = PrintJobDelegationResultMapper()

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun queryDocument(): String = DOCUMENT

  /**
   * Fixed identifier returned unchanged for every instance; nothing here derives it from DOCUMENT.
   */
  override fun operationId(): String = "593b5821f210f33e0473cb83d5e3eef3bb54781b4e9cb3a4977d4a13c4f51dab"

  /**
   * Data serves as both the raw and the wrapped type, so no conversion happens.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = PrintJobDelegationResultOperationName

  object PrintJobDelegationResultOperationName : OperationName {
    override fun name(): String = "printJobDelegationResult"
  }

  data class PrintJobDelegationResultReport(
    val __typename: String,
    val id: Int
  ) {
    /**
     * Writes the fields in the same index order that PrintJobDelegationResultReportMapper reads
     * them.
     */
    fun marshaller() = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], __typename)
      writer.writeInt(fields[1], id)
    }

    companion object {
      val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("id", "id", null, false, null)
      )
    }
  }

  data class Data(val printJobDelegationResultReport: PrintJobDelegationResultReport) : Operation.Data {
    override fun marshaller() = ResponseFieldMarshaller { writer ->
      writer.writeObject(fields[0], printJobDelegationResultReport.marshaller())
    }

    companion object {
      /**
       * The argument named input is bound to the operation variable input, not to a literal value.
       */
      val fields: Array<ResponseField> =
        arrayOf(
          ResponseField.forObject(
              "printJobDelegationResultReport",
              "printJobDelegationResultReport",
              mapOf("input" to    mapOf("kind" to "Variable", "variableName" to "input")),
              false,
              null
              )
        )
    }
  }

  /**
   * A missing or null report object throws NullPointerException, so Data is never built without
   * one.
   */
  class PrintJobDelegationResultMapper : ResponseFieldMapper<Data> {
    override fun map(reader: ResponseReader): Data {
      val report = reader.readObject(Data.fields[0], PrintJobDelegationResultReportMapper)
          ?: throw NullPointerException()
      return Data(report)
    }
  }

  inner class PrintJobDelegationResultVariables(
    private val mutation: PrintJobDelegationResultMutation
  ) : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = PrintJobDelegationResultVariablesMarshaller()

    /**
     * Hands over the input object itself, keyed as input, not its marshalled form.
     */
    override fun valueMap(): Map<String, Any> = mapOf("input" to mutation.input)

    inner class PrintJobDelegationResultVariablesMarshaller : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeObject("input", mutation.input.marshaller())
      }
    }
  }
  companion object {
    /**
     * Minified once when the companion is initialised. The escaped dollar signs keep $input a
     * GraphQL variable rather than Kotlin string interpolation.
     */
    val DOCUMENT: String = QueryDocumentMinifier.minify(
        "mutation printJobDelegationResult(\$input: PrintJobDelegationResultInput!) {\n" +
        "  printJobDelegationResultReport(input: \$input) {\n" +
        "    __typename\n" +
        "    id\n" +
        "  }\n" +
        "}")
  }
}
