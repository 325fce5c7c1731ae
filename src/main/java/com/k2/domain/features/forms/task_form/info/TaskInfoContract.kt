/*
 * Caching status codes carried from TaskInfoConsumer through state to showCachingStatus.
 */
package com.k2.domain.features.forms.task_form.info

val CACHED_STATUS = 0
val AVAILABLE_STATUS = 1
val UNAVAILABLE_STATUS = 2
