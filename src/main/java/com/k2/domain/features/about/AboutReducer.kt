/*
 * Turns about-screen actions into AboutState, starting from an empty item list with no error. A
 * load failure only sets the error flag and keeps the earlier items.
 */
package com.k2.domain.features.about

import zendesk.suas.Action
import zendesk.suas.Reducer

class AboutReducer : Reducer<AboutState>() {
    override fun getInitialState() = AboutState(emptyList(), false)

    override fun reduce(state: AboutState, action: Action<*>): AboutState? {
        return when (action) {
            is AboutActions.AboutDetailsLoaded -> {
                // A successful load clears any earlier error flag.
                state.copy(aboutValues = action.aboutValues, hasError = false)
            }
            is AboutActions.AboutLoadError -> state.copy(hasError = true)
            else -> null
        }
    }
}
