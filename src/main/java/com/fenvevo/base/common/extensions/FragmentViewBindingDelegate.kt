/*
 * Lazily builds a view binding from the fragment's current view on first read and caches it. That
 * first read also registers an observer on the view lifecycle. On destroy, the observer
 * unregisters itself and clears the cache on the main thread, so a read after a new view is
 * created binds again.
 */
package com.fenvevo.base.common.extensions

import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property delegate for view binding in Fragments.
 * The binding is cleared when the fragment's view is destroyed to avoid leaking the view across lifecycles.
 */
class FragmentViewBindingDelegate<T : ViewBinding>(
    private val viewBindingFactory: (View) -> T,
) : ReadOnlyProperty<Fragment, T> {
    private var viewBinding: T? = null
    private val lifecycleObserver: BindingLifecycleObserver = BindingLifecycleObserver()

    /**
     * With no cached binding, reading while the fragment has no view makes requireView throw.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        viewBinding ?: thisRef.requireView().also {
            thisRef.viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        }.let { viewBindingFactory(it) }.also { viewBinding = it }

    inner class BindingLifecycleObserver : DefaultLifecycleObserver {
        private val mainHandler = Handler(Looper.getMainLooper())

        override fun onStart(owner: LifecycleOwner) {}

        override fun onCreate(owner: LifecycleOwner) {}

        override fun onResume(owner: LifecycleOwner) {}

        override fun onPause(owner: LifecycleOwner) {}

        override fun onStop(owner: LifecycleOwner) {}

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(lifecycleObserver)
            // Posted rather than cleared at once, so code still running in this destroy pass can
            // read the binding.
            mainHandler.post { viewBinding = null }
        }
    }
}
