/*
 * Looks for an InsetProvider on the host activity, then this fragment, then up the parent chain.
 */
package com.fenvevo.base.common.util

import androidx.fragment.app.Fragment

fun Fragment.findInsetProvider(): InsetProvider? {
    return if (requireActivity() is InsetProvider) {
        requireActivity() as InsetProvider
    } else if (this is InsetProvider) {
        this
    } else {
        // Returns null once a fragment without a parent is reached.
        parentFragment?.findInsetProvider()
    }
}
