/*
 * Describes one GraphQL mutation for the Apollo runtime: a PrintJobDelegationPullInput goes out as
 * the only variable, and the reply comes back as a tree of immutable data classes. Outgoing
 * variables go through the variables object and VariablesMarshaller. Incoming replies go through
 * responseFieldMapper into Data.map. The reply tree runs Data, then PrintJobDelegationPull (a page
 * of items plus hasMore), then Item, then PrintJob, which holds a Printer and a list of
 * ContentBlocks with six variants keyed by type conditions on __typename. Each nested class pairs
 * a FIELDS array with a marshaller that writes by index, so adding a field means changing the
 * query text, the constructor, FIELDS and the marshaller together.
 */
package app.graphql.refund

import app.graphql.SimpleMutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import graphql.type.ConnectionTypes
import graphql.type.ImageMode
import printer.delegation.PrintJobDelegationPullInput

/**
 * Equality, hashCode and copy of this data class cover only input, because every other member is
 * declared in the body rather than in the primary constructor. SimpleMutation gets Data twice as
 * type arguments, so the wrapped result type is the same class as the parsed one.
 */
data class PrintJobDelegationPullMutation(
    val input: PrintJobDelegationPullInput) : SimpleMutation<PrintJobDelegationPullMutation.Data, PrintJobDelegationPullMutation.Data, Operation.Variables> {

    /**
     * Built once per instance and returned by variables(). It reads input from the enclosing
     * object, so both of its methods reflect the constructor argument.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Apollo calls this to serialize the request variables. The work goes to
        // VariablesMarshaller, which writes the single "input" object.
        override fun marshaller(): InputFieldMarshaller {
            return VariablesMarshaller(this@PrintJobDelegationPullMutation)
        }

        // LinkedHashMap keeps insertion order. With one entry the map is always {"input" to
        // input}, matching the $input variable declared in QUERY_DOCUMENT.
        override fun valueMap(): kotlin.collections.Map<kotlin.String, kotlin.Any?> {
            val map = LinkedHashMap<kotlin.String, kotlin.Any?>()
            map["input"] = input
            return map
        }
    }
    override fun name(): OperationName {
        return OPERATION_NAME
    }
    /**
     * Returns the string that QueryDocumentMinifier produced once in the companion object, so
     * repeated calls return the same instance.
     */
    override fun queryDocument(): kotlin.String {
        return QUERY_DOCUMENT
    }
    /**
     * Returns the constant OPERATION_ID; nothing is computed from the document at run time.
     */
    override fun operationId(): kotlin.String {
        return OPERATION_ID
    }

    /**
     * Adapter used when a reply arrives: Apollo hands it a ResponseReader for the response data,
     * and it defers to Data.map, where parsing of the whole tree starts.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<PrintJobDelegationPullMutation.Data> {
        return object : ResponseFieldMapper<PrintJobDelegationPullMutation.Data> {
            override fun map(reader: ResponseReader): PrintJobDelegationPullMutation.Data {
                return PrintJobDelegationPullMutation.Data.map(reader)
            }
        }
    }
    /**
     * Identity: Data and the wrapped type are the same class, so the parsed value passes through
     * unchanged, null included.
     */
    override fun wrapData(data: PrintJobDelegationPullMutation.Data?): PrintJobDelegationPullMutation.Data? {
        return data
    }
    /**
     * Always the same Variables object created at construction.
     */
    override fun variables(): Operation.Variables {
        return variables
    }


    /**
     * Root of the response, holding the one top-level field selected by the mutation.
     */
    data class Data(
        val printJobDelegationPull: PrintJobDelegationPull
    ) : Operation.Data {
        /**
         * Delegates the nested object to PrintJobDelegationPull.marshaller. FIELDS[0] must stay
         * the same descriptor that map reads, or writing and reading would use different keys.
         */
        override fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeObject(FIELDS[0], printJobDelegationPull.marshaller())
        }

        companion object {
            /**
             * Reads the top-level object through FIELDS[0]. That field is declared non-optional,
             * and the !! turns a null result into a NullPointerException instead of a Data with a
             * missing value.
             */
            fun map(reader: ResponseReader): Data {
                return Data(
                    reader.readObject(FIELDS[0], ResultListReader)!!
                )
            }

            val FIELDS = arrayOf<ResponseField>(
                    // Object field whose "input" argument is bound to the operation's input variable
                    ResponseField.forObject("printJobDelegationPull", "printJobDelegationPull",
                            mapOf("input" to mapOf("kind" to "Variable", "variableName" to "input")), false, emptyList())
                )
        }
    }
    /**
     * One page of results: items may hold null entries, and hasMore may be null, which is distinct
     * from false.
     */
    data class PrintJobDelegationPull(
        val __typename : String,
        val items: List<Item?>,
        val hasMore: Boolean?
    ) {
        /**
         * Writes the three fields in FIELDS order, and each index must point at the matching
         * descriptor; for example, FIELDS[2] is the optional boolean hasMore.
         */
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            // Null elements are not dropped; they are passed on as a null marshaller, so the list
            // keeps its length. The values?. guard covers a null list handed in by the writer.
            writer.writeList(FIELDS[1], items) { values, listWriter ->
                values?.forEach { listWriter.writeObject(it?.marshaller()) }
            }
            writer.writeBoolean(FIELDS[2], hasMore)
        }

        companion object {
            /**
             * The fourth argument of each descriptor is the optional flag, and it matches Kotlin
             * nullability: true only for hasMore.
             */
            val FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forList("items", "items", null, false, null),
                    ResponseField.forBoolean("hasMore", "hasMore", null, true, null)
            )
        }
    }

    /**
     * Pairs connection details with a print job under an integer id. All four properties are
     * non-null, so every descriptor in FIELDS is non-optional.
     */
    data class Item(
        val __typename : String,
        val connectionInfo: ConnectionInfo,
        val printJob: PrintJob,
        val id: Int
    ) {
        /**
         * Nested objects are written by their own marshallers, so each class owns the layout of
         * its own fields. The order here follows FIELDS and the query selection.
         */
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeObject(FIELDS[1], connectionInfo.marshaller())
            writer.writeObject(FIELDS[2], printJob.marshaller())
            writer.writeInt(FIELDS[3], id)
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forObject("connectionInfo", "connectionInfo", null, false, null),
                    ResponseField.forObject("printJob", "printJob", null, false, null),
                    ResponseField.forInt("id", "id", null, false, null)
            )
        }
    }
    /**
     * Unlike items above, contentBlocks has non-null elements, which is why the marshaller below
     * calls it.marshaller() with no null check.
     */
    data class PrintJob(
        val __typename : String,
        val id: Int,
        val printer: Printer,
        val contentBlocks: List<ContentBlock>
    ) {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeInt(FIELDS[1], id)
            writer.writeObject(FIELDS[2], printer.marshaller())
            writer.writeList(FIELDS[3], contentBlocks) { values, listWriter ->
                values?.forEach { listWriter.writeObject(it.marshaller()) }
            }
        }

        companion object {
            /**
             * Four descriptors packed onto fewer lines; indices 0 to 3 used by the marshaller are
             * __typename, id, printer and contentBlocks, in that order.
             */
            val FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forInt("id", "id", null, false, null), ResponseField.forObject("printer", "printer", null, false, null),
                    ResponseField.forList("contentBlocks", "contentBlocks", null, false, null)
            )
        }
    }
    /**
     * __typename names the concrete block type, and each as* property is one possible shape. A
     * value built by hand can set several of them, and the marshaller hands every one to
     * writeFragment.
     */
    data class ContentBlock(
            val __typename : String,
            val asPrintJobContentTextItem: AsPrintJobContentTextItem?,
            val asPrintJobContentQRItem: AsPrintJobContentQRItem?,
            val asPrintJobContentImageItem: AsPrintJobContentImageItem?,
            val asPrintJobContentCutItem :AsPrintJobContentCutItem?,
            val asPrintJobContentDelayItem :AsPrintJobContentDelayItem?,
            val asPrintJobContentKickSignalItem: AsPrintJobContentKickSignalItem?
    )
    {
        /**
         * Writes __typename first, then calls writeFragment for all six variants in a fixed order,
         * each with a possibly null marshaller. writeFragment takes no ResponseField, so a
         * variant's fields go into the block itself rather than under a key of their own, and each
         * variant writes __typename again.
         */
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeFragment(asPrintJobContentTextItem?.marshaller())
            writer.writeFragment(asPrintJobContentQRItem?.marshaller())
            writer.writeFragment(asPrintJobContentImageItem?.marshaller())
            writer.writeFragment(asPrintJobContentCutItem?.marshaller())
            writer.writeFragment(asPrintJobContentDelayItem?.marshaller())
            writer.writeFragment(asPrintJobContentKickSignalItem?.marshaller())
        }

        companion object {
            /**
             * Only the first entry reads a real response field. Each later entry is a type
             * condition, so TransactionRootReader gets a value only for the fragment whose type name
             * matches __typename and null for the other five. A block of a type not listed here
             * ends up with all six as* properties null.
             */
            val FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forFragment("__typename", "__typename", listOf(
                            ResponseField.Condition.typeCondition(arrayOf("PrintJobContentTextItem"))
                    )),
                    ResponseField.forFragment("__typename", "__typename", listOf(
                            ResponseField.Condition.typeCondition(arrayOf("PrintJobContentQRItem"))
                    )),
                    ResponseField.forFragment("__typename", "__typename", listOf(
                            ResponseField.Condition.typeCondition(arrayOf("PrintJobContentImageItem"))
                    )),
                    ResponseField.forFragment("__typename", "__typename", listOf(
                            ResponseField.Condition.typeCondition(arrayOf("PrintJobContentCutItem"))
                    )),
                    ResponseField.forFragment("__typename", "__typename", listOf(
                            ResponseField.Condition.typeCondition(arrayOf("PrintJobContentDelayItem"))
                    )),
                    ResponseField.forFragment("__typename", "__typename", listOf(
                            ResponseField.Condition.typeCondition(arrayOf("PrintJobContentKickSignalItem"))
                    ))
            )
        }
    }
    /**
     * Has the same shape as AsPrintJobContentCutItem, a single required string command, but is a
     * distinct type picked by a different type condition.
     */
    data class AsPrintJobContentKickSignalItem(
            val __typename : String,
            val command: String
    )
    {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeString(FIELDS[1], command)
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("command", "command", null, false, null)
            )
        }
    }
    /**
     * Delay variant holding one required integer, ms; no conversion or bound is applied to it
     * here.
     */
    data class AsPrintJobContentDelayItem(
            val __typename : String,
            val ms: Int
    )
    {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeInt(FIELDS[1], ms)
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forInt("ms", "ms", null, false, null)
            )
        }
    }
    /**
     * Cut variant with one required string, command; its FIELDS and marshaller mirror those of the
     * kick-signal variant.
     */
    data class AsPrintJobContentCutItem(
            val __typename : String,
            val command: String
    )
    {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeString(FIELDS[1], command)
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("command", "command", null, false, null)
            )
        }
    }

    /**
     * Image variant: url, width and mode are all required. mode is an ImageMode enum rather than
     * raw text, which is why toString and hashCode are written by hand.
     */
    data class AsPrintJobContentImageItem(
            val __typename : String,
            val url: String,
            val width: Int,
            val mode: ImageMode
    )
    {
        // mode holds an enum value; it is printed and hashed through the enum
        override fun toString(): String {
            return "AsPrintJobContentImageItem(__typename=" + __typename + ", url=" + url + ", width=" + width +
                    ", mode=" + mode + ")"
        }

        /**
         * A fold with multiplier 31 over the fields in order. For field hashes t, u, w (width
         * itself) and m it gives t*29791 + u*961 + w*31 + m; for example, 1, 2, 300 and 4 give
         * 29791 + 1922 + 9300 + 4 = 41017. Int overflow wraps silently.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + url.hashCode()
            result = 31 * result + width
            result = 31 * result + mode.hashCode()
            return result
        }

        /**
         * mode is written through writeString with its rawValue, so the written form is text,
         * while FIELDS[3] remains the enum descriptor.
         */
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeString(FIELDS[1], url)
            writer.writeInt(FIELDS[2], width)
            writer.writeString(FIELDS[3], mode.rawValue)
        }

        companion object {
            /**
             * mode is declared with a separate field kind from the plain int fields, although it
             * is read as a string and mapped with ImageMode.safeValueOf.
             */
            val FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("url", "url", null, false, null),
                    ResponseField.forInt("width", "width", null, false, null),
                ResponseField.forEnum("mode", "mode", null, false, null)
            )
        }
    }
    /**
     * QR variant: size and body are required, while header and footer are nullable and marked
     * optional (fourth argument true) at FIELDS[3] and FIELDS[4].
     */
    data class AsPrintJobContentQRItem(
        val __typename : String,
        val size: Int,
        val body: String,
        val header: String?,
        val footer: String?
    ) {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeInt(FIELDS[1], size)
            writer.writeString(FIELDS[2], body)
            // Nullable strings are passed to the writer as they are, so a missing header or footer
            // goes out as null, not as an empty string.
            writer.writeString(FIELDS[3], header)
            writer.writeString(FIELDS[4], footer)
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("size", "size", null, false, null),
                ResponseField.forString("body", "body", null, false, null),
                ResponseField.forString("header", "header", null, true, null),
                ResponseField.forString("footer", "footer", null, true, null)
            )
        }
    }
    /**
     * Text variant carrying one required string, value, at FIELDS[1].
     */
    data class AsPrintJobContentTextItem(val __typename : String, val value: String) {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeString(FIELDS[1], value)
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("value", "value", null, false, null)
            )
        }
    }
    /**
     * id, name, model and manufacturer are required, while printerModel and serialNumber may be
     * null, matching the true optional flags at FIELDS[5] and FIELDS[6].
     */
    data class Printer(
        val __typename : String,
        val id: Int,
        val name: String,
        val model: String,
        val manufacturer: String,
        val printerModel: PrinterModel?,
        val serialNumber: String?
    ) {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeInt(FIELDS[1], id)
            writer.writeString(FIELDS[2], name)
            writer.writeString(FIELDS[3], model)
            writer.writeString(FIELDS[4], manufacturer)
            // When printerModel is null, the safe call passes a null marshaller instead of
            // building one, so an absent nested object needs no placeholder.
            writer.writeObject(FIELDS[5], printerModel?.marshaller())
            writer.writeString(FIELDS[6], serialNumber)
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("id", "id", null, false, null),
                ResponseField.forString("name", "name", null, false, null),
                ResponseField.forString("model", "model", null, false, null),
                ResponseField.forString("manufacturer", "manufacturer", null, false, null),
                ResponseField.forObject("printerModel", "printerModel", null, true, null),
                ResponseField.forString("serialNumber", "serialNumber", null, true, null)
            )
        }
    }
    /**
     * Its only data field, mode, is a nullable plain String, unlike the ImageMode and
     * ConnectionTypes enums used elsewhere in this file.
     */
    data class PrinterModel(
            val __typename : String,
            val mode: String?
    )
    {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            writer.writeString(FIELDS[1], mode)
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("mode", "mode", null, true, null)
            )
        }
    }
    /**
     * connectionType is a ConnectionTypes enum and connectionTarget a required string; both sit
     * under non-optional descriptors.
     */
    data class ConnectionInfo(
            val __typename : String,
            val connectionType: ConnectionTypes,
            val connectionTarget: String
    )
    {
        // connectionType holds an enum value; it is printed and hashed through the enum
        override fun toString(): String {
            return "ConnectionInfo(__typename=" + __typename + ", connectionType=" +
                    connectionType + ", connectionTarget=" + connectionTarget + ")"
        }

        /**
         * The same fold as in AsPrintJobContentImageItem, over three fields: t*961 + c*31 + g. For
         * example, hashes 1, 2 and 3 give 961 + 62 + 3 = 1026.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + connectionType.hashCode()
            result = 31 * result + connectionTarget.hashCode()
            return result
        }

        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], __typename)
            // The enum is written as its rawValue text under a forEnum descriptor, the same way
            // AsPrintJobContentImageItem writes mode.
            writer.writeString(FIELDS[1], connectionType.rawValue)
            writer.writeString(FIELDS[2], connectionTarget)
        }

        companion object {
            val FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forEnum("connectionType", "connectionType", null, false, null),
                    ResponseField.forString("connectionTarget", "connectionTarget", null, false, null)
            )
        }
    }
    /**
     * Writes the request variables for one mutation instance. It keeps a reference to the whole
     * operation but reads only input.
     */
    class VariablesMarshaller(
            private val mutation: PrintJobDelegationPullMutation
    ) : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            // The key "input" must equal the variable name in QUERY_DOCUMENT and in valueMap. The
            // object body comes from the input type's own marshaller.
            writer.writeObject("input", mutation.input.marshaller())
        }

    }

    companion object {
        /**
         * Built once when the companion is initialized. A repeated __typename precedes each inline
         * fragment, and the selections must line up with the FIELDS arrays, because the
         * marshallers and Data.map address fields through those descriptors. The \$ escapes stop
         * Kotlin from treating $input as a string template.
         */
        val QUERY_DOCUMENT : String = QueryDocumentMinifier.minify("mutation printJobDelegationPull(\$input: PrintJobDelegationPullInput!) {\n" +
                "  printJobDelegationPull(input: \$input) {\n" +
                "    __typename\n" +
                "    items {\n" +
                "      __typename\n" +
                "      connectionInfo {\n" +
                "        __typename\n" +
                "        connectionType\n" +
                "        connectionTarget\n" +
                "      }\n" +
                "      printJob {\n" +
                "        __typename\n" +
                "        id\n" +
                "        printer {\n" +
                "          __typename\n" +
                "          id\n" +
                "          name\n" +
                "          model\n" +
                "          manufacturer\n" +
                "          printerModel {\n" +
                "            __typename\n" +
                "            mode\n" +
                "          }\n" +
                "          serialNumber\n" +
                "        }\n" +
                "        contentBlocks {\n" +
                "          __typename\n" +
                "          ... on PrintJobContentTextItem {\n" +
                "            value\n" +
                "          }\n" +
                "          __typename\n" +
                "          ... on PrintJobContentQRItem {\n" +
                "            size\n" +
                "            body\n" +
                "            header\n" +
                "            footer\n" +
                "          }\n" +
                "          __typename\n" +
                "          ... on PrintJobContentImageItem {\n" +
                "            url\n" +
                "            width\n" +
                "            mode\n" +
                "          }\n" +
                "          __typename\n" +
                "          ... on PrintJobContentCutItem {\n" +
                "            command\n" +
                "          }\n" +
                "          __typename\n" +
                "          ... on PrintJobContentDelayItem {\n" +
                "            ms\n" +
                "          }\n" +
                "          __typename\n" +
                "          ... on PrintJobContentKickSignalItem {\n" +
                "            command\n" +
                "          }\n" +
                "        }\n" +
                "      }\n" +
                "      id\n" +
                "    }\n" +
                "    hasMore\n" +
                "  }\n" +
                "}")
        /**
         * Fixed identifier for this operation, returned by operationId(); it has to change whenever
         * QUERY_DOCUMENT changes, or the identifier and the document will describe different
         * queries.
         */
        val OPERATION_ID: String = "989176fb088110bff563c35c030190672de0c49274fb48424e85e88beac527f2"
        /**
         * Created once in the companion, not per call. The returned word is the same as the
         * operation name in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "printJobDelegationPull"
            }
        }
    }

}
