// Stand-in for Azure Notification Hubs' NotificationHub (the SDK is not served here, and the hub service is not rebuilt): keeps the registrations it is given in memory.
package com.microsoft.windowsazure.messaging

import android.content.Context
import java.util.UUID

class NotificationHub(notificationHubPath: String?, connectionString: String?, context: Context) {

    private val registrations = synchronized(hubs) { hubs.getOrPut("$notificationHubPath|$connectionString") { LinkedHashMap() } }

    /** Registers the template for the device's push handle, in place of an earlier one of the same name. */
    fun registerTemplate(pnsHandle: String?, templateName: String, template: String?, vararg tags: String?): TemplateRegistration {
        val registration = TemplateRegistration(UUID.randomUUID().toString(), pnsHandle, templateName, template, tags.toList())
        synchronized(registrations) {
            registrations.values.removeAll { it.templateName == templateName }
            registrations[registration.registrationId] = registration
        }
        return registration
    }

    /** Deletes the registration with this id. */
    fun f(registrationId: String?) {
        synchronized(registrations) { registrations.remove(registrationId) }
    }

    companion object {
        private val hubs = HashMap<String, MutableMap<String, TemplateRegistration>>()
    }
}
