/*
 * Holds nullable hub connection string, hub name and environment identifier.
 */
package com.k2.domain.features.push

data class PushNotificationSettings(val hubListenConnectionString: String?,
                                    val hubName: String?,
                                    val environmentId: String?)
