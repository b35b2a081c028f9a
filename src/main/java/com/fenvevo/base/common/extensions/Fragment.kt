package com.fenvevo.base.common.extensions

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBinding

/**
 * Coroutine scope bound to the lifecycle of this fragment's view.
 */
internal val Fragment.viewScope: LifecycleCoroutineScope
    get() {
        // Reading viewLifecycleOwner throws when the fragment has no view, for example before
        // onCreateView or after onDestroyView.
        val viewLifecycleOwner: LifecycleOwner = this.viewLifecycleOwner
        val lifecycle = viewLifecycleOwner.lifecycle
        return lifecycle.coroutineScope
    }

/**
 * Navigates up in the navigation hierarchy, finishing the host activity when that is not possible.
 */
fun Fragment.navigateUpOrFinish() {
    val navController = NavHostFragment.findNavController(this)
    // navigateUp returns false at the start destination of the graph, which is when the activity
    // is finished.
    val success = navController.navigateUp()

    if (!success) {
        this.requireActivity().finish()
    }
}

fun <T : ViewBinding> Fragment.viewBinding(viewBindingFactory: (View) -> T): FragmentViewBindingDelegate<T> =
    FragmentViewBindingDelegate(viewBindingFactory)
