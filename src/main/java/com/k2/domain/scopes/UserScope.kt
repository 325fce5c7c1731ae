/*
 * Declares UserScope, a runtime-retained injection scope annotation for scoping bindings.
 */
package com.k2.domain.scopes

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@MustBeDocumented
@Scope
@Retention(AnnotationRetention.RUNTIME) annotation class UserScope
