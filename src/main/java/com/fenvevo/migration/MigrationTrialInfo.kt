/*
 * The last recorded migration attempt, holding its time and the days to wait after it, in a form
 * that Moshi can serialize and that is Parcelable.
 */
package com.fenvevo.migration

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class MigrationTrialInfo(val timestamp: Long, val requiredDaysBeforeNextTrial: Int) : Parcelable
