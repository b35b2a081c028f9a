package app.graphql.refund

import n.CommandCodeMapper
import printer.delegation.PrintJobDelegationPullInput

data class PrintJobDelegationPullMutation(
    val input: PrintJobDelegationPullInput) : h6.l<PrintJobDelegationPullMutation.Data, PrintJobDelegationPullMutation.Data, h6.m_2.b_2> {

    @Transient
    private val variables: h6.m_2.b_2 = object : h6.m_2.b_2() {
        override fun b(): j6.e_2 {
            return VariablesMarshaller(this@PrintJobDelegationPullMutation)
        }

        override fun c(): kotlin.collections.Map<kotlin.String, kotlin.Any?> {
            val map = LinkedHashMap<kotlin.String, kotlin.Any?>()
            // The key must be "input" to match the $input variable in QUERY_DOCUMENT; a
            // LinkedHashMap keeps the variables in insertion order.
            map["input"] = input
            return map
        }
    }
    override fun name(): h6.n_2 {
        return OPERATION_NAME
    }
    override fun b(): kotlin.String {
        return QUERY_DOCUMENT
    }
    override fun c(): kotlin.String {
        return OPERATION_ID
    }

    /**
     * The two flags are passed straight on to the shared request builder, which decides whether to
     * send the identifier, the full document or both.
     */
    override fun e(autoPersistQueries: kotlin.Boolean,
                   withQueryDocument: kotlin.Boolean, scalarTypeAdapters: h6.s_2
    ): hf.h_2 {
        return a8.x_2.B(this, scalarTypeAdapters, autoPersistQueries, withQueryDocument)
    }

    override fun a(): j6.j_2<PrintJobDelegationPullMutation.Data> {
        return object : j6.j_2<PrintJobDelegationPullMutation.Data> {
            override fun a(reader: w6.a_2): PrintJobDelegationPullMutation.Data {
                return PrintJobDelegationPullMutation.Data.map(reader)
            }
        }
    }
    override fun d(data: h6.m_2.a_2?): PrintJobDelegationPullMutation.Data? {
        // The response data is expected to be this operation's Data; any other Data type makes the
        // cast throw a ClassCastException, while null passes through as null.
        return data as PrintJobDelegationPullMutation.Data?
    }
    override fun f(): h6.m_2.b_2 {
        return variables
    }


    data class Data(
        val printJobDelegationPull: PrintJobDelegationPull
    ) : h6.m_2.a_2 {

        companion object {
            fun map(reader: w6.a_2): Data {
                return Data(
                    reader.f(FIELDS[0]) { reader ->
                        PrintJobDelegationPull(reader)
                    }!!
                )
            }

            val FIELDS = arrayOf<h6.q_2>(
                    // Object field whose "input" argument is bound to the operation's input variable
                    h6.q_2(7, "printJobDelegationPull", "printJobDelegationPull",
                            mapOf("input" to mapOf("kind" to "Variable", "variableName" to "input")), false, emptyList())
                )
        }
    }
    data class PrintJobDelegationPull(
        val __typename : String,
        val items: List<Item?>,
        val hasMore: Boolean?
    ) {
        companion object {
            operator fun invoke(reader: w6.a_2): PrintJobDelegationPull {
                // Each reader call takes its FIELDS entry by index, so FIELDS order and
                // constructor argument order must stay in step. hasMore is read without !!, so an
                // absent value stays null, while a missing __typename or items list throws.
                return PrintJobDelegationPull(
                        reader.g(FIELDS[0])!!,
                        reader.e(FIELDS[1]) { reader ->
                            Item(reader)
                        }!!,
                        reader.a(FIELDS[2])
                )
            }

            val FIELDS: Array<h6.q_2> = arrayOf<h6.q_2>(
                    h6.q_2.b_2.g("__typename", "__typename", false),
                    h6.q_2.b_2.e("items", "items", null),
                    h6.q_2.b_2.a("hasMore", "hasMore", true)
            )
        }
    }

    data class Item(
        val __typename : String,
        val connectionInfo: ConnectionInfo,
        val printJob: PrintJob,
        val id: Int
    ) {
        companion object {
            operator fun invoke(reader: w6.a_2): Item {
                return Item(
                        reader.g(FIELDS[0])!!,
                        reader.f(FIELDS[1]) { reader ->
                            ConnectionInfo(reader)
                        }!!,
                        reader.f(FIELDS[2]) { reader ->
                            PrintJob(reader)
                        }!!,
                        reader.d(FIELDS[3])!!
                )
            }

            val FIELDS: Array<h6.q_2> = arrayOf<h6.q_2>(
                    h6.q_2.b_2.g("__typename", "__typename", false),
                    h6.q_2.b_2.f("connectionInfo", "connectionInfo", false),
                    h6.q_2.b_2.f("printJob", "printJob", false),
                    h6.q_2.b_2.d("id", "id")
            )
        }
    }
    data class PrintJob(
        val __typename : String,
        val id: Int,
        val printer: Printer,
        val contentBlocks: List<ContentBlock>
    ) {
        companion object {
            operator fun invoke(reader: w6.a_2): PrintJob {
                return PrintJob(
                        reader.g(FIELDS[0])!!,
                        reader.d(FIELDS[1])!!,
                        reader.f(FIELDS[2]) { reader ->
                            Printer(reader)
                        }!!, reader.e(FIELDS[3]) { reader ->
                    ContentBlock(reader)
                }!!.map { it!! }
                )
            }

            val FIELDS: Array<h6.q_2> = arrayOf<h6.q_2>(
                    h6.q_2.b_2.g("__typename", "__typename", false), h6.q_2.b_2.d("id", "id"), h6.q_2.b_2.f("printer", "printer", false),
                    h6.q_2.b_2.e("contentBlocks", "contentBlocks", null)
            )
        }
    }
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
        companion object {
            operator fun invoke(reader: w6.a_2): ContentBlock {
                // The argument order must match FIELDS index by index; reordering either side
                // without the other hands a fragment's data to the wrong property.
                return ContentBlock(
                        reader.g(FIELDS[0])!!,
                        reader.f(FIELDS[1]) { reader ->
                            AsPrintJobContentTextItem(reader)
                        },
                        reader.f(FIELDS[2]) { reader ->
                            AsPrintJobContentQRItem(reader)
                        },
                        reader.f(FIELDS[3]) { reader ->
                            AsPrintJobContentImageItem(reader)
                        },
                        reader.f(FIELDS[4]) { reader ->
                            AsPrintJobContentCutItem(reader)
                        },
                        reader.f(FIELDS[5]) { reader ->
                            AsPrintJobContentDelayItem(reader)
                        },
                        reader.f(FIELDS[6]) { reader ->
                            AsPrintJobContentKickSignalItem(reader)
                        },
                )
            }
            /**
             * Only the first entry reads a real response field. Each later entry is a type
             * condition, so ContentBlock.invoke gets a value only for the fragment whose type name
             * matches __typename and null for the other five. A block of a type not listed here
             * ends up with all six as* properties null.
             */
            val FIELDS: Array<h6.q_2> = arrayOf<h6.q_2>(
                    h6.q_2.b_2.g("__typename", "__typename", false),
                    h6.q_2.b_2.c(listOf(
                            h6.q_2.c_2.a_2.a(arrayOf("PrintJobContentTextItem"))
                    )),
                    h6.q_2.b_2.c(listOf(
                            h6.q_2.c_2.a_2.a(arrayOf("PrintJobContentQRItem"))
                    )),
                    h6.q_2.b_2.c(listOf(
                            h6.q_2.c_2.a_2.a(arrayOf("PrintJobContentImageItem"))
                    )),
                    h6.q_2.b_2.c(listOf(
                            h6.q_2.c_2.a_2.a(arrayOf("PrintJobContentCutItem"))
                    )),
                    h6.q_2.b_2.c(listOf(
                            h6.q_2.c_2.a_2.a(arrayOf("PrintJobContentDelayItem"))
                    )),
                    h6.q_2.b_2.c(listOf(
                            h6.q_2.c_2.a_2.a(arrayOf("PrintJobContentKickSignalItem"))
                    ))
            )
        }
    }
    data class AsPrintJobContentKickSignalItem(
            val __typename : String,
            val command: String
    )
    {
        companion object {
            operator fun invoke(reader: w6.a_2): AsPrintJobContentKickSignalItem {
                // Cut and kick-signal items carry only a command string; both fields are required.
                return AsPrintJobContentKickSignalItem(
                        reader.g(FIELDS[0])!!,
                        reader.g(FIELDS[1])!!
                )
            }

            val FIELDS: Array<h6.q_2> = arrayOf<h6.q_2>(
                    h6.q_2.b_2.g("__typename", "__typename", false),
                    h6.q_2.b_2.g("command", "command", false)
            )
        }
    }
    data class AsPrintJobContentDelayItem(
            val __typename : String,
            val ms: Int
    )
    {
        companion object {
            operator fun invoke(reader: w6.a_2): AsPrintJobContentDelayItem {
                return AsPrintJobContentDelayItem(
                        reader.g(FIELDS[0])!!,
                        reader.d(FIELDS[1])!!
                )
            }

            val FIELDS: Array<h6.q_2> = arrayOf<h6.q_2>(
                    h6.q_2.b_2.g("__typename", "__typename", false),
                    h6.q_2.b_2.d("ms", "ms")
            )
        }
    }
    data class AsPrintJobContentCutItem(
            val __typename : String,
            val command: String
    )
    {
        companion object {
            operator fun invoke(reader: w6.a_2): AsPrintJobContentCutItem {
                return AsPrintJobContentCutItem(
                        reader.g(FIELDS[0])!!,
                        reader.g(FIELDS[1])!!
                )
            }

            val FIELDS: Array<h6.q_2> = arrayOf<h6.q_2>(
                    h6.q_2.b_2.g("__typename", "__typename", false),
                    h6.q_2.b_2.g("command", "command", false)
            )
        }
    }

    data class AsPrintJobContentImageItem(
            val __typename : String,
            val url: String,
            val width: Int,
            val mode: Int
    )
    {
        // mode holds an enum value as an int; it is printed and hashed through the enum helpers
        override fun toString(): String {
            return "AsPrintJobContentImageItem(__typename=" + __typename + ", url=" + url + ", width=" + width +
                    ", mode=" + androidx.activity.o_2.G(mode) + ")"
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            // Standard 31-multiplier combine: for example, a previous result of 2 and a url hash
            // of 5 give 31 * 2 + 5 = 67.
            result = 31 * result + url.hashCode()
            result = 31 * result + width
            result = 31 * result + CommandCodeMapper.c(mode)
            return result
        }

        companion object {
            operator fun invoke(reader: w6.a_2): AsPrintJobContentImageItem {
                return AsPrintJobContentImageItem(
                        reader.g(FIELDS[0])!!,
                        reader.g(FIELDS[1])!!,
                        reader.d(FIELDS[2])!!,
                        reader.d(FIELDS[3])!!
                )
            }

            /**
             * mode is declared with a separate field kind from the plain int fields, although it
             * is read with d() into an Int like width.
             */
            val FIELDS: Array<h6.q_2> = arrayOf<h6.q_2>(
                    h6.q_2.b_2.g("__typename", "__typename", false),
                h6.q_2.b_2.g("url", "url", false),
                    h6.q_2.b_2.d("width", "width"),
                h6.q_2.b_2.b("mode", "mode", false)
            )
        }
    }
    data class AsPrintJobContentQRItem(
        val __typename : String,
        val size: Int,
        val body: String,
        val header: String?,
        val footer: String?
    ) {
        companion object {
            operator fun invoke(reader: w6.a_2): AsPrintJobContentQRItem {
                return AsPrintJobContentQRItem(
                        reader.g(FIELDS[0])!!,
                        reader.d(FIELDS[1])!!,
                        reader.g(FIELDS[2])!!,
                        reader.g(FIELDS[3]),
                        reader.g(FIELDS[4])
                )
            }

            val FIELDS: Array<h6.q_2> = arrayOf<h6.q_2>(
                    h6.q_2.b_2.g("__typename", "__typename", false),
                h6.q_2.b_2.d("size", "size"),
                h6.q_2.b_2.g("body", "body", false),
                h6.q_2.b_2.g("header", "header", true),
                h6.q_2.b_2.g("footer", "footer", true)
            )
        }
    }
    data class AsPrintJobContentTextItem(val __typename : String, val value: String) {
        companion object {
            operator fun invoke(reader: w6.a_2): AsPrintJobContentTextItem {
                return AsPrintJobContentTextItem(
                        reader.g(FIELDS[0])!!,
                            reader.g(FIELDS[1])!!
                )
            }

            val FIELDS: Array<h6.q_2> = arrayOf<h6.q_2>(
                    h6.q_2.b_2.g("__typename", "__typename", false),
                h6.q_2.b_2.g("value", "value", false)
            )
        }
    }
    data class Printer(
        val __typename : String,
        val id: Int,
        val name: String,
        val model: String,
        val manufacturer: String,
        val printerModel: PrinterModel?,
        val serialNumber: String?
    ) {
        companion object {
            operator fun invoke(reader: w6.a_2): Printer {
                return Printer(
                        reader.g(FIELDS[0])!!,
                        reader.d(FIELDS[1])!!,
                        reader.g(FIELDS[2])!!,
                        reader.g(FIELDS[3])!!,
                        reader.g(FIELDS[4])!!,
                        reader.f(FIELDS[5]) { reader ->
                            PrinterModel(reader)
                        },
                    reader.g(FIELDS[6])
                )
            }

            val FIELDS: Array<h6.q_2> = arrayOf<h6.q_2>(
                    h6.q_2.b_2.g("__typename", "__typename", false),
                h6.q_2.b_2.d("id", "id"),
                h6.q_2.b_2.g("name", "name", false),
                h6.q_2.b_2.g("model", "model", false),
                h6.q_2.b_2.g("manufacturer", "manufacturer", false),
                h6.q_2.b_2.f("printerModel", "printerModel", true),
                h6.q_2.b_2.g("serialNumber", "serialNumber", true)
            )
        }
    }
    data class PrinterModel(
            val __typename : String,
            val mode: String?
    )
    {
        companion object {
            operator fun invoke(reader: w6.a_2): PrinterModel {
                return PrinterModel(
                        reader.g(FIELDS[0])!!,
                        reader.g(FIELDS[1])
                )
            }

            val FIELDS: Array<h6.q_2> = arrayOf<h6.q_2>(
                    h6.q_2.b_2.g("__typename", "__typename", false),
                h6.q_2.b_2.g("mode", "mode", true)
            )
        }
    }
    data class ConnectionInfo(
            val __typename : String,
            val connectionType: Int,
            val connectionTarget: String
    )
    {
        // connectionType holds an enum value as an int; it is printed and hashed through the enum helpers
        override fun toString(): String {
            return "ConnectionInfo(__typename=" + __typename + ", connectionType=" +
                    androidx.activity.n_2.r(connectionType) + ", connectionTarget=" + connectionTarget + ")"
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + CommandCodeMapper.c(connectionType)
            result = 31 * result + connectionTarget.hashCode()
            return result
        }

        companion object {
            operator fun invoke(reader: w6.a_2): ConnectionInfo {
                return ConnectionInfo(
                        reader.g(FIELDS[0])!!,
                        reader.d(FIELDS[1])!!,
                        reader.g(FIELDS[2])!!
                )
            }

            val FIELDS: Array<h6.q_2> = arrayOf<h6.q_2>(
                    h6.q_2.b_2.g("__typename", "__typename", false),
                h6.q_2.b_2.b("connectionType", "connectionType", false),
                    h6.q_2.b_2.g("connectionTarget", "connectionTarget", false)
            )
        }
    }
    class VariablesMarshaller(
            private val mutation: PrintJobDelegationPullMutation
    ) : j6.e_2 {
        override fun a(writer: j6.f_2) {
            // Writes the input under the same "input" name used in the variables map, so the two
            // ways of serialising variables agree.
            writer.e("input", mutation.input.a())
        }

    }

    companion object {
        /**
         * The document is passed through a helper before it is stored, so the stored value may
         * differ from the literal text. Its selections must stay in step with the FIELDS arrays,
         * because the readers look up fields by those names.
         */
        val QUERY_DOCUMENT : String = androidx.activity.q_2.t0("mutation printJobDelegationPull(\$input: PrintJobDelegationPullInput!) {\n" +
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
         * Fixed identifier for this operation, returned by c(); it has to change whenever
         * QUERY_DOCUMENT changes, or the identifier and the document will describe different
         * queries.
         */
        val OPERATION_ID: String = "989176fb088110bff563c35c030190672de0c49274fb48424e85e88beac527f2"
        val OPERATION_NAME: h6.n_2 = object : h6.n_2 {
            override fun name(): String {
                return "printJobDelegationPull"
            }
        }
    }

}
