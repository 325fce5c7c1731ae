/*
 * Groups lock events; AppLockRemoved is a data-free singleton marker.
 */
package com.k2.domain.features.lifecycle.timeout

abstract class AllLockEvents {

    object AppLockRemoved
}
