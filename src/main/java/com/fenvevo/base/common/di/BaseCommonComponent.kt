package com.fenvevo.base.common.di

/**
 * The graph that serves the base-common layer; the reader component is one.
 */
interface BaseCommonComponent
