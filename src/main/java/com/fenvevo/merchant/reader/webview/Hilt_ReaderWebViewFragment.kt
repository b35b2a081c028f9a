/*
 * Base fragment class that gives the fragment a wrapped context and injects it once when it is
 * attached. On the first attach, initializeComponentContext builds a FragmentContextWrapper around
 * the host context and reads the get-context-fix flag. inject then obtains the generated component
 * through componentManager(), which creates the FragmentComponentManager lazily under a lock.
 * getContext and onGetLayoutInflater hand out wrapped contexts, so views and callers see the
 * wrapper instead of the raw host. Both onAttach overloads run the same two steps, and each step
 * guards against repeating itself.
 */
package com.fenvevo.merchant.reader.webview

import app.dialog.NetworkUtils2
import app.printer.result.ByteUtils
import app.platform.BtUtils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater

import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider

import com.fenvevo.base.common.ui.SumUpBaseFragment

import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager

import app.contextfix.DisableGetContextFixEntryPoint

import app.viewmodel.ViewModelFactoryEntryPoint

import app.component.ComponentManagerHolder

/** Generated base class to inject dependencies into fragments.  */
abstract class Hilt_ReaderWebViewFragment : SumUpBaseFragment, ComponentManagerHolder {
  /**
   * Built once on first attach and kept for the fragment's lifetime. onAttach(Activity) checks
   * that a reattach uses the same activity.
   */
  private var componentContext: ContextWrapper? = null

  /** The Hilt component used to inject this Fragment. */
  @Volatile
  private var componentManager: FragmentComponentManager? = null

  /**
   * Stays false until initializeComponentContext reads the flags. While it is false, getContext
   * returns null whenever the host context is gone.
   */
  private var disableGetContextFix: Boolean = false

  private val componentManagerLock = Any()

  /**
   * Guards inject so the generated injector runs at most once per instance.
   */
  private var injected: Boolean = false

  constructor() : super() {
  }

  constructor(contentLayoutId: Int) : super(contentLayoutId) {
  }

  /**
   * The null check makes this a one-time setup. Later calls return immediately and keep the first
   * wrapper and flag value.
   */
  private fun initializeComponentContext() {
    if (componentContext == null) {
      val context = super.getContext()
      componentContext = ViewComponentManager.FragmentContextWrapper(context, this)

      val flags =
          (ByteUtils.getEntryPoint(
                  DisableGetContextFixEntryPoint::class.java,
                  BtUtils.getApplication(super.getContext()!!.applicationContext))
              as DisableGetContextFixEntryPoint)
              .disableGetContextFixFlags()
      // The check admits only an empty set or a set with a single value, so at most one binding of
      // the flag decides the result.
      NetworkUtils2.checkState(
          flags.size <= 1,
          "Cannot bind the flag @DisableFragmentGetContextFix more than once.")
      // Use default value if set is empty
      disableGetContextFix = if (flags.isNotEmpty()) flags.iterator().next() else true
    }
  }

  override fun getContext(): Context? {
    // For example, after the host detaches super.getContext() is null; with the flag false the
    // method returns null instead of the stale wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null
    }
    initializeComponentContext()
    return componentContext
  }

  override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
    val defaultFactory = super.getDefaultViewModelProviderFactory()
    val internalFactoryFactory =
        (ByteUtils.getEntryPoint(ViewModelFactoryEntryPoint::class.java, this)
            as ViewModelFactoryEntryPoint)
            .internalFactoryFactory()
    val args = arguments

    // SavedStateViewModelFactory is built from internalFactoryFactory.a only when the superclass
    // supplies no default factory.
    val factory = if (defaultFactory == null) {
        SavedStateViewModelFactory(internalFactoryFactory.a, this, args)
    } else {
        defaultFactory
    }

    return r9.d(this, args, internalFactoryFactory.b, factory)
  }

  /**
   * The flag is set before injecting, so a repeated or re-entrant call does nothing.
   */
  open fun inject() {
    if (!injected) {
      injected = true
      (generatedComponent() as ReaderWebViewFragment_GeneratedInjector)
        .injectReaderWebViewFragment(this as ReaderWebViewFragment)
    }
  }

  /**
   * Both attach overloads may be called for one attach. The second call finds the context already
   * built and injected set, so nothing repeats.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    initializeComponentContext()
    inject()
  }

  /**
   * A fresh wrapper is made on each call so inflated views receive a context bound to this
   * fragment.
   */
  override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
    val inflater: LayoutInflater = super.onGetLayoutInflater(savedInstanceState)
    return LayoutInflater.from(
        ViewComponentManager.FragmentContextWrapper(inflater, this))
  }

  /**
   * Double-checked locking on the volatile field ensures only one FragmentComponentManager is
   * created even with concurrent callers.
   */
  final override fun componentManager(): FragmentComponentManager {
    if (componentManager == null) {
      synchronized(componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager()
        }
      }
    }
    return componentManager!!
  }

  /**
   * Checks that a previously created component context belongs to the activity being attached.
   */
  override fun onAttach(activity: Activity) {
    super.onAttach(activity)
    var context: Context? = componentContext
    val sameActivity: Boolean
    if (context != null) {
      // Unwraps base contexts until it reaches an Activity or a non-wrapper. For example, a
      // wrapper over activity A compared against activity B gives false.
      while (context is ContextWrapper && context !is Activity) {
        context = (context as ContextWrapper).baseContext
      }
      sameActivity = context === activity
    } else {
      // No stored context means this is the first attach, so the check passes.
      sameActivity = true
    }
    NetworkUtils2.checkState(
        sameActivity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
    initializeComponentContext()
    inject()
  }

  /**
   * Called at most once, from componentManager() inside the lock.
   */
  open fun createComponentManager(): FragmentComponentManager = FragmentComponentManager(this)

  final override fun generatedComponent(): Any = componentManager().generatedComponent()
}
