// Stand-in for the shop's GraphQL payment reporting (POST /graphql): terminalTransactionSuccess/Failure, refundTransaction, refundFailureTransaction.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the terminal transaction reports from their inputs (the transaction id back; a refund with its bill, whose
 * total is the refunded amount negated). Every report lands in {@link #reports} as {"operation": .., "input": ..};
 * the next {@link #refuse} reports are answered with a GraphQL error instead.
 */
public final class PaymentStandIn {
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /** How many of the next reports to refuse. */
    public final AtomicInteger refuse = new AtomicInteger();

    private final AtomicInteger bills = new AtomicInteger(500);

    public PaymentStandIn(GraphQlStandIn graphql) {
        graphql.operations.add(this::answer);
    }

    /** The whole response to the request, or null for an operation that is not a payment report. */
    private JSONObject answer(String operation, JSONObject input) throws JSONException {
        String field;
        switch (operation) {
            case "terminalTransactionSuccess": field = "terminalTransactionSuccess"; break;
            case "terminalTransactionFailure": field = "terminalTransactionFailure"; break;
            case "refundTransaction": field = "terminalTransactionRefundSuccess"; break;
            case "refundFailureTransaction": field = "terminalTransactionRefundFailure"; break;
            default: return null;
        }
        reports.add(new JSONObject().put("operation", operation).put("input", input));
        if (refuse.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            return new JSONObject().put("errors", new JSONArray().put(new JSONObject()
                    .put("message", "report of " + input.optString("terminalTransactionId") + " refused")));
        }
        String id = input.getString("terminalTransactionId");
        JSONObject result = new JSONObject().put("__typename", "TerminalTransactionResult").put("terminalTransactionId", id);
        if (operation.startsWith("refund")) {
            JSONObject data = input.optJSONObject("terminalTransactionDataInput");
            double amount = data == null ? 0 : data.getDouble("amount");
            boolean failed = operation.equals("refundFailureTransaction");
            JSONObject transaction = new JSONObject().put("__typename", "TerminalTransaction").put("id", id)
                    .put("status", "COMPLETED").put("amount", String.valueOf(amount))
                    .put("transactionType", input.optString("type", "REFUND"));
            if (failed) transaction.put("result", "FAILURE");
            result.put("terminalTransaction", transaction);
            if (!failed) {
                result.put("bill", new JSONObject().put("__typename", "Bill").put("id", bills.incrementAndGet())
                        .put("trainingMode", false).put("totalGross", String.valueOf(-amount)));
            }
        }
        return new JSONObject().put("data", new JSONObject().put(field, result));
    }
}
