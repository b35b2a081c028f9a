package com.fenvevo.base.common.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.fenvevo.base.common.R

/**
 * Base of the SDK's screens: subclasses build their content in [onSafeCreate] and swap their
 * steps into the `fragment_container` view with [showFragment].
 */
abstract class SumUpBaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so restored fragments and the theme are in place before
        // subclasses build their content.
        onSafeCreate(savedInstanceState)
    }

    abstract fun onSafeCreate(savedInstanceState: Bundle?)

    /** Whether the screen needs a logged-in merchant. */
    open fun requiresAccessToken(): Boolean = true

    fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, fragment.javaClass.name)
        if (addToBackStack) {
            // The back-stack entry carries the same class name, so it can be popped by that name.
            transaction.addToBackStack(fragment.javaClass.name)
        }
        // commit runs the swap later on the main thread and throws if the activity state was
        // already saved.
        transaction.commit()
    }
}
