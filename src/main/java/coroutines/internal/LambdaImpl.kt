package coroutines.internal

import app.coroutine.Continuation2
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Base for lambdas that run as continuations and have a fixed arity
 */
abstract class LambdaImpl : ContinuationImpl, FunctionBase<Any?>, SuspendFunctionMarker {
	constructor(arity: Int, completion: Continuation2<Any?>?) : super(completion) {
		this.arity = arity
	}
    /**
     * Without a completion the context is null, so getContext fails and toString renders a lambda.
     */
    constructor(arity:  Int) : this(arity, null)
    override val arity: Int
    override fun toString() =
       // without a completion the lambda renders itself as a lambda
       if (completion == null) Reflection.renderLambdaToString(this) else super.toString()
}
