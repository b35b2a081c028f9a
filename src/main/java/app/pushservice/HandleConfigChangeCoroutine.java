/*
 * Suspend lambda that connects the captured FayeClient to the captured URI and completes without
 * suspending. invoke builds a fresh copy through create, then runs invokeSuspend at once.
 * invokeSuspend passes result to q_2.L0 before connecting.
 */
package app.pushservice;

import androidx.activity.q_2;

import app.coroutine.Continuation2;

import concurrency.TaskScope;

import coroutines.internal.DebugMetadata;
import coroutines.internal.LambdaImpl;

import functions.BinaryFunction;

import java.net.URI;

import lang.UnitValue;

import reflect.PropertyRef;

@DebugMetadata(c = "at.ready2order.pushservice.OkFayeClient$handleConfigChange$1", f = "OkFayeClient.kt", l = {}, m = "invokeSuspend")
public final class HandleConfigChangeCoroutine extends LambdaImpl implements BinaryFunction {
    public final FayeClient client;
    public final URI uri;

    @Override
    public final Object invokeSuspend(Object result) {
        q_2.L0(result);
        PropertyRef<Object>[] properties = FayeClient.delegatedProperties;
        this.client.connectTo(this.uri);
        return UnitValue.INSTANCE;
    }

    public HandleConfigChangeCoroutine(FayeClient fayeClient, URI uri, Continuation2<? super HandleConfigChangeCoroutine> continuation) {
        // Arity 2: the task scope plus the continuation.
        super(2, (Continuation2) continuation);
        this.client = fayeClient;
        this.uri = uri;
    }

    @Override
    public final Continuation2<UnitValue> create(Object value, Continuation2<?> continuation) {
        // The incoming scope value is dropped; only client and uri carry over to the new instance.
        return (Continuation2<UnitValue>) (Continuation2) new HandleConfigChangeCoroutine(this.client, this.uri, (Continuation2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((HandleConfigChangeCoroutine) (Object) create((TaskScope) scope, (Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }
}
