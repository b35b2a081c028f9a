/*
 * One class whose two untyped fields, first and second, take a different meaning depending on the
 * constructor used and the methods called. As a Retrofit converter, first is a Gson and second a
 * TypeAdapter. As a blocking queue, first is the head and second the tail of a singly linked
 * QueueNode list. In resolveClass, first is a PackageProvider. Each method casts the fields to the
 * type it expects, so a call must match how the instance was built.
 */
package app.io

import cc.OuterClassRequest
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import e1.Database
import ec.DeserializationOrigin
import fd.MemberScope
import gc.DefaultHook
import ic.PackageProvider
import jc.LazyPackage
import jc.PackageScope
import mc.ClassRequest
import okhttp3.ResponseBody
import retrofit2.Converter
import vc.FqName
import wb.ClassDescriptor
import wb.Descriptor
import xa.t
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.Executors

class JsonBodyConverter : Converter<ResponseBody, Any?> {

    /**
     * Gson for convert, queue head for the queue methods, PackageProvider for resolveClass.
     */
    @JvmField
    var first: Any? = null

    /**
     * TypeAdapter for convert, queue tail for the queue methods.
     */
    @JvmField
    var second: Any? = null

    constructor(packageProvider: PackageProvider) {
        first = packageProvider
        second = DefaultHook
    }

    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    /**
     * When mode is 6, both fields stay null, which is the empty-queue state that enqueue expects;
     * any other mode stores an executor in first.
     */
    constructor(mode: Int) {
        if (mode != 6) {
            first = Executors.newSingleThreadScheduledExecutor()
        }
    }

    constructor(value: Any?) {
        second = value
        first = Thread.currentThread()
    }

    constructor(database: Database) {
        first = database
        second = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
    }

    /**
     * Reads exactly one value, so trailing content such as `{} {}` raises JsonIOException; the
     * finally block closes the body on success and on failure.
     */
    override fun convert(value: ResponseBody): Any? {
        val gson = first as Gson
        val jsonReader = gson.newJsonReader(value.charStream())
        try {
            val result = (second as TypeAdapter<*>).read(jsonReader)
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            return result
        } finally {
            value.close()
        }
    }

    /**
     * Appends at the tail. An empty queue has both fields null, and a head without a tail throws.
     * notifyAll wakes threads blocked in pollWaiting.
     */
    @Synchronized
    fun enqueue(node: QueueNode) {
        val tail = second as QueueNode?
        if (tail != null) {
            tail.next = node
            second = node
        } else {
            if (first as QueueNode? != null) {
                throw IllegalStateException("Head present, but no tail")
            }
            second = node
            first = node
        }
        (this as java.lang.Object).notifyAll()
    }

    /**
     * Removes and returns the head, or null when empty; the tail is cleared with the last node so
     * enqueue sees an empty queue again.
     */
    @Synchronized
    fun poll(): QueueNode? {
        val head = first as QueueNode?
        if (head != null) {
            first = head.next
            if (first == null) {
                second = null
            }
        }
        return head
    }

    /**
     * Waits at most one second, and only once; wait releases the monitor so enqueue can run. It
     * can still return null after a timeout or a wakeup with no node.
     */
    @Synchronized
    @Throws(InterruptedException::class)
    fun pollWaiting(): QueueNode? {
        if (first as QueueNode? == null) {
            (this as java.lang.Object).wait(1000)
        }
        return poll()
    }

    /**
     * Nested requests resolve recursively through the outer class's inner-class scope. Top-level
     * ones are looked up in the package of the name's parent. It returns null when neither an
     * outer class nor a name is present, when no package is found, or when the classifier is not a
     * ClassDescriptor.
     */
    fun resolveClass(request: ClassRequest): ClassDescriptor? {
        val fqName: FqName? = request.fqName
        if (fqName != null) {
            request.originKind
        }
        val outerClass: OuterClassRequest? = request.outerClass
        if (outerClass != null) {
            val outerScope: MemberScope? = resolveClass(outerClass)?.innerClassesScope
            val classifier: Descriptor? =
                outerScope?.findClassifier(request.name, DeserializationOrigin.FROM_JAVA_LOADER)
            return classifier as? ClassDescriptor
        }
        if (fqName == null) {
            return null
        }
        val packageProvider = first as PackageProvider
        val lazyPackage: LazyPackage? = t.u1(packageProvider.findPackages(fqName.parent()))
        if (lazyPackage != null) {
            val packageScope: PackageScope = lazyPackage.scope.packageScope
            return packageScope.findClass(request.name, request)
        }
        return null
    }
}
