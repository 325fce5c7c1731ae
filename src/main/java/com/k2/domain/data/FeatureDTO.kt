package com.k2.domain.data

/**
 * A feature starts inactive, and IsActive stays false until it is set explicitly.
 */
class FeatureDTO{
    var FeatureName: String? = null
    var Description: String? = null
    var IsActive: Boolean = false
    var DisplayName: String ?= null
}
