/*
 * Gson maps FeatureName and IsActive through annotations, while Description and DisplayName rely
 * on their field names.
 */
package com.k2.domain.data

import com.google.gson.annotations.SerializedName

class FeatureDTO{
    @SerializedName("FeatureName") var featureName: String? = null
    var Description: String? = null
    @SerializedName("IsActive") var isActive: Boolean = false
    var DisplayName: String ?= null
}
