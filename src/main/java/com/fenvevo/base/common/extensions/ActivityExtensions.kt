package com.fenvevo.base.common.extensions

import android.app.Activity

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * Reads an extra of [Activity] instance.
 *
 * @param T the type of the extra, if the extra cannot be found or it can't be cast to T,
 * an exception will be thrown.
 * @param key the key of the extra.
 * @return the lazily read extra.
 */
inline fun <reified T : Any?> Activity.extra(key: String): Lazy<T> =
    lazy { intent.extras?.get(key) as T }

/**
 * Returns the navigation controller for a particular [AppCompatActivity]'s [NavHostFragment].
 *
 * @param id the navigation host's view id.
 *
 * @return the navigation controller attached to the host.
 */
fun AppCompatActivity.getNavController(@IdRes id: Int): NavController {
    // Throws ClassCastException if the id is missing or names a fragment that is not a
    // NavHostFragment.
    val finder = supportFragmentManager.findFragmentById(id) as NavHostFragment
    return finder.navController
}

/**
 * Observes with this owner, so callbacks stop once its lifecycle is destroyed.
 */
internal inline fun <T> LifecycleOwner.observe(liveData: LiveData<T>, crossinline callback: (t: T) -> Unit) =
    liveData.observe(this) { callback(it) }
