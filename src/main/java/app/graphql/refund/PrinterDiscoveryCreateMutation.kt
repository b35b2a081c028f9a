/*
 * Describes the printerDiscoveryCreate GraphQL mutation, which takes a PrinterDiscoveryCreateInput
 * and a runId string and returns items with their connection targets. input feeds the top-level
 * printerDiscoveryCreate field, while runId is passed only to each item's connectionTargets field.
 * Parsing runs down a chain: PrinterDiscoveryCreateMapper calls PrinterDiscoveryCreateReader,
 * which uses ItemListReader and ItemReader2, and each item then uses ConnectionTargetListReader
 * and ConnectionTargetReader. The nested marshaller methods write the same tree back out, so each
 * fields array's order must match both its reader and its marshaller.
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
import printer.delegation.PrinterDiscoveryCreateInput

/**
 * runId is a constructor property, so two instances with equal input but different runId are not
 * equal.
 */
data class PrinterDiscoveryCreateMutation(val input: PrinterDiscoveryCreateInput, val runId: String) :
    SimpleMutation<PrinterDiscoveryCreateMutation.Data, PrinterDiscoveryCreateMutation.Data, Operation.Variables> {
  /**
   * Created during construction after input and runId are assigned. It is transient and stays
   * outside equals and hashCode.
   */
  @Transient

  private val variables: Operation.Variables = PrinterDiscoveryCreateVariables(this)

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = PrinterDiscoveryCreateMapper()

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun queryDocument(): String = DOCUMENT

  /**
   * Fixed identifier returned unchanged; nothing here derives it from DOCUMENT.
   */
  override fun operationId(): String = "1dabcf383251bc77dfb99216ca2e955019673aa8320421e44c918cfa0906bc81"

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = PrinterDiscoveryCreateOperationName

  object PrinterDiscoveryCreateOperationName : OperationName {
    override fun name(): String = "printerDiscoveryCreate"
  }

  data class PrinterDiscoveryCreate(
    val __typename: String,
    val items: List<Item>
  ) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], __typename)
      // Each Item is written as a nested object through its own marshaller.
      writer.writeList(fields[1], items) { values, listWriter ->
        values?.forEach { listWriter.writeObject(it.marshaller()) }
      }
    }

    companion object {
      val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, false, null)
      )
    }
  }

  data class Item(
    val __typename: String,
    val id: Int,
    val name: String,
    val serialNumber: String?,
    val vendor: PrinterVendor,
    val connectionTargets: List<ConnectionTarget>
  ) {
    /**
     * Writes the six fields in Item.fields index order, the same order ItemReader2 reads them.
     */
    fun marshaller() = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], __typename)
      writer.writeInt(fields[1], id)
      writer.writeString(fields[2], name)
      // serialNumber may be null, matching the nullable flag set to true in its field definition.
      writer.writeString(fields[3], serialNumber)
      // The vendor enum is written as its code string, the same string ItemReader2 matches on when
      // reading.
      writer.writeString(fields[4], vendor.code)
      writer.writeList(fields[5], connectionTargets) { values, listWriter ->
        values?.forEach { listWriter.writeObject(it.marshaller()) }
      }
    }

    companion object {
      /**
       * The connectionTargets entry binds its runId argument to the operation variable runId,
       * mirroring connectionTargets(runId: $runId) in DOCUMENT. serialNumber is the only entry
       * marked nullable.
       */
      val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("id", "id", null, false, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forString("serialNumber", "serialNumber", null, true, null),
        ResponseField.forEnum("vendor", "vendor", null, false, null),
        ResponseField.forList("connectionTargets", "connectionTargets",
            mapOf("runId" to mapOf("kind" to "Variable", "variableName" to "runId")), false, null)
      )
    }
  }

  data class ConnectionTarget(
    val __typename: String,
    val connectionTarget: String,
    val connectionType: ConnectionTargetMapping
  ) {
    fun marshaller() = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], __typename)
      writer.writeString(fields[1], connectionTarget)
      // Only the enum is stored, not the original response string. So a value read as UNKNOWN__ is
      // written back as UNKNOWN__'s code.
      writer.writeString(fields[2], connectionType.code)
    }

    companion object {
      val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("connectionTarget", "connectionTarget", null, false, null),
        ResponseField.forEnum("connectionType", "connectionType", null, false, null)
      )
    }
  }

  data class Data(val printerDiscoveryCreate: PrinterDiscoveryCreate) : Operation.Data {
    override fun marshaller() = ResponseFieldMarshaller { writer ->
      writer.writeObject(fields[0], printerDiscoveryCreate.marshaller())
    }

    companion object {
      /**
       * The input argument is bound to the operation variable input.
       */
      val fields: Array<ResponseField> =
        arrayOf(
          ResponseField.forObject(
              "printerDiscoveryCreate",
              "printerDiscoveryCreate",
              mapOf("input" to    mapOf("kind" to "Variable", "variableName" to "input")),
              false,
              null
              )
        )
    }
  }

  class PrinterDiscoveryCreateMapper : ResponseFieldMapper<Data> {
    override fun map(reader: ResponseReader): Data {
      // A null root object throws NullPointerException instead of producing Data.
      val discoveryCreate = reader.readObject(Data.fields[0], PrinterDiscoveryCreateReader)
          ?: throw NullPointerException()
      return Data(discoveryCreate)
    }
  }

  inner class PrinterDiscoveryCreateVariables(
    private val mutation: PrinterDiscoveryCreateMutation
  ) : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = PrinterDiscoveryCreateVariablesMarshaller()

    /**
     * The map's keys must match the variable names declared in DOCUMENT, where both input and
     * runId are non-null.
     */
    override fun valueMap(): Map<String, Any> = mapOf("input" to mutation.input, "runId" to mutation.runId)

    inner class PrinterDiscoveryCreateVariablesMarshaller : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeObject("input", mutation.input.marshaller())
        writer.writeString("runId", mutation.runId)
      }
    }
  }
  companion object {
    /**
     * Minified once when the companion loads. The escaped dollar signs keep $input and $runId as
     * GraphQL variables.
     */
    val DOCUMENT: String = QueryDocumentMinifier.minify(
        "mutation printerDiscoveryCreate(\$input: PrinterDiscoveryCreateInput!, \$runId: String!) {\n" +
        "  printerDiscoveryCreate(input: \$input) {\n" +
        "    __typename\n" +
        "    items {\n" +
        "      __typename\n" +
        "      id\n" +
        "      name\n" +
        "      serialNumber\n" +
        "      vendor\n" +
        "      connectionTargets(runId: \$runId) {\n" +
        "        __typename\n" +
        "        connectionTarget\n" +
        "        connectionType\n" +
        "      }\n" +
        "    }\n" +
        "  }\n" +
        "}")
  }
}
