/*
 * When the push token was not refreshed and stored settings have a hub name and connection string,
 * this starts push registration again.
 */
package com.k2.workspace.features.push

class AppResumeCheck(private val service: DefaultPushRegistrationService) : () -> Unit {

    override fun invoke() {
        if (!service.pushRepository.isTokenRefreshed()) {
            val settings = service.pushRepository.getSettings()
            if (settings != null && settings.hubName != null && settings.hubListenConnectionString != null) {
                service.registerForPush()
            }
        }
    }

}
