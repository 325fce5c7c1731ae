/*
 * Defines the Suas actions for the About screen: a load request, a reload request, a load failure,
 * and the built items once loaded.
 */
package com.k2.domain.features.about

import zendesk.suas.Action

class AboutActions {

    /**
     * Each action's type string is its own class name, so the store tells actions apart by that
     * string.
     */
    object AboutLoad : Action<Unit>(AboutLoad::class.java.toString())

    object AboutReload : Action<Unit>(AboutReload::class.java.toString())

    object AboutLoadError : Action<Unit>(AboutLoadError::class.java.toString())

    data class AboutDetailsLoaded(val aboutValues: List<AboutItem>) : Action<Unit>(AboutDetailsLoaded::class.java.toString())

}
