/*
 * Empty class whose only member is an unnamed, empty companion object.
 */
package com.k2.domain.other

class DebugConfiguration {
    companion object
}
