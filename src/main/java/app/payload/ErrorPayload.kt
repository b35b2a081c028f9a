package app.payload

/** The body of an error reply: the error's code and message. */
data class ErrorPayload(val code: Int, val message: String)
