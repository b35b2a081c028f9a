/*
 * Turns a JSON response body into a typed result by opening a reader on the source and walking the
 * top-level object one field at a time. It fills data, errors and extensions, and skips any other
 * key. Each of the three stays null when its key is missing or its value is a JSON null. The data
 * value is built by w6.a_2 from the operation's f(), the scalar adapters and the cache, then
 * passed through adapter.a. The three values are then handed to a p_2 builder made from the
 * operation.
 */
package app.graphql

import h6.m_2
import h6.p_2
import h6.s_2
import hf.g_2
import j6.j_2
import yd.d0_2

class ResponseParser<D : m_2.a_2, T>(
    private val operation: m_2<D, T, *>,
    private val adapter: j_2,
    private val scalarAdapters: s_2,
    private val cache: n6.b_2<Map<String, Any?>>,
) {
    @Suppress("UNCHECKED_CAST")
    fun parse(source: g_2): p_2<T> {
        // This runs before any reading, and cache.j() is read only after the whole body is
        // consumed, so the data parse, which also receives cache, always falls between the two
        // calls.
        cache.l(operation)
        return k6.a_2(source).use { reader ->
            var data: D? = null
            var extensions: Map<String, Any?>? = null
            var errors: ArrayList<h6.f_2>? = null
            // I() here pairs with g0() at the end, as I()/g0() and N()/M() pair in the branches
            // below; keep them paired when adding fields.
            reader.I()
            val jsonReader = k6.f_2(reader)
            with(jsonReader.a) {
                while (hasNext()) {
                    // If a key repeats, the later value overwrites the earlier one.
                    when (nextName()) {
                        "data" -> {
                            // peeked token 10 is a JSON null
                            data = when (k0()) {
                                10 -> {
                                    nextNull()
                                    null
                                }
                                else -> {
                                    I()
                                    val variables = jsonReader.f()
                                    val variableValue =
                                        w6.a_2(operation.f(), variables, d0_2(), scalarAdapters, cache)
                                    val data = adapter.a(variableValue)
                                    g0()
                                    // The cast to D is unchecked, which is why parse suppresses
                                    // that warning.
                                    data as D?
                                }
                            }
                        }
                        "errors" -> {
                            when (k0()) {
                                10 -> {
                                    nextNull()
                                    errors = null
                                }
                                else -> {
                                    N()
                                    val list = ArrayList<h6.f_2>()
                                    // The list is assigned before it is filled, so an empty errors
                                    // array gives an empty list rather than null.
                                    errors = list
                                    while (hasNext()) {
                                        list.add(
                                            jsonReader.c(
                                                true,
                                                GraphQlErrorParser()
                                            ) as h6.f_2
                                        )
                                    }
                                    M()
                                }
                            }
                        }
                        "extensions" -> {
                            extensions = when (k0()) {
                                10 -> {
                                    nextNull()
                                    null
                                }
                                else -> {
                                    I()
                                    val jsonObject = jsonReader.f()
                                    g0()
                                    jsonObject
                                }
                            }
                        }
                        else -> skipValue()
                    }
                }
            }
            reader.g0()
            val builder = p_2.a_2(operation)
            // operation.d still receives data when it is null, for example for a body such as
            // {"errors":[...]} with no data key.
            builder.b = operation.d(data) as T
            builder.c = errors
            builder.d_3 = cache.j()
            builder.f = extensions
            p_2<T>(builder)
        }
    }
}
