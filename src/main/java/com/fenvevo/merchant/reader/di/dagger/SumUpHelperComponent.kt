package com.fenvevo.merchant.reader.di.dagger

/**
 * The part of the reader graph that the SDK's helpers inject from.
 */
interface SumUpHelperComponent
