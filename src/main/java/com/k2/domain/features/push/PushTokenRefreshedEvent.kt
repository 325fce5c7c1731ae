package com.k2.domain.features.push

/**
 * Event signifying that the push notification token has been refreshed.
 */
object PushTokenRefreshedEvent
