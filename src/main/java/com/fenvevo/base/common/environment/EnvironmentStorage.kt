/*
 * Wraps a preference store built under a fixed name and forwards each overridden PreferenceStorage
 * call to it unchanged. It adds a getter and setter for the environment name, stored under one
 * private constant key.
 */
package com.fenvevo.base.common.environment

import com.fenvevo.base.common.storage.PreferenceStorage
import com.fenvevo.base.common.storage.PreferenceStorageBuilder

import javax.inject.Inject

class EnvironmentStorage @Inject constructor(
    preferenceBuilder: PreferenceStorageBuilder,
) : PreferenceStorage {

    /**
     * Built once per instance, so every read and write in this class goes through this same store.
     */
    private val delegate = preferenceBuilder.build("kaching_user_preferences")

    override fun contains(key: String) =
        delegate.contains(key)

    override fun getBoolean(key: String, defaultValue: Boolean) =
        delegate.getBoolean(key, defaultValue)

    /**
     * Goes through getString, so a missing name yields whatever the delegate returns for an absent
     * key.
     */
    fun getEnvironmentName() = getString(KEY_ENVIRONMENT_NAME)

    fun setEnvironmentName(name: String) = put(KEY_ENVIRONMENT_NAME, name)

    override fun getInt(key: String, defaultValue: Int) =
        delegate.getInt(key, defaultValue)

    override fun getLong(key: String, defaultValue: Long) =
        delegate.getLong(key, defaultValue)

    override fun getString(key: String) =
        delegate.getString(key)

    override fun put(key: String, value: Int) =
        delegate.put(key, value)

    override fun put(key: String, value: Long) =
        delegate.put(key, value)

    override fun put(key: String, value: String) =
        delegate.put(key, value)

    override fun put(key: String, value: Boolean) =
        delegate.put(key, value)

    override fun remove(key: String) =
        delegate.remove(key)

    companion object {
        private const val KEY_ENVIRONMENT_NAME = "environment_name"
    }
}
