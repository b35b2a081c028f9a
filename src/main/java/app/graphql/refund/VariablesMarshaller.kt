package app.graphql.refund

import j6.e_2
import j6.f_2

class VariablesMarshaller(
  val mutation: RefundFailureTransactionMutation
) : e_2 {

  override fun a(writer: f_2) {
    // Writes input under the same name the query declares as $input.
    writer.e("input", mutation.input.a())
  }
}
