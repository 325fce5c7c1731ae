/*
 * Name and value pair whose Gson keys are the capitalised Name and Value.
 */
package com.k2.domain.data

import com.google.gson.annotations.SerializedName

data class SettingsDto(@SerializedName("Name") val name: String?, @SerializedName("Value") val value: String?)
