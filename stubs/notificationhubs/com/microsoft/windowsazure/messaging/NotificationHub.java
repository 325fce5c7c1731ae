// Stand-in for Azure Notification Hubs' NotificationHub (the SDK is not served here, and the hub service is not rebuilt): keeps the registrations it is given in memory.
package com.microsoft.windowsazure.messaging;

import android.content.Context;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class NotificationHub {

    private static final Map<String, Map<String, TemplateRegistration>> HUBS = new HashMap<>();

    private final Map<String, TemplateRegistration> registrations;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        synchronized (HUBS) {
            registrations = HUBS.computeIfAbsent(notificationHubPath + "|" + connectionString, k -> new LinkedHashMap<>());
        }
    }

    /** Registers the template for the device's push handle, in place of an earlier one of the same name. */
    public TemplateRegistration registerTemplate(String pnsHandle, String templateName, String template, String... tags) {
        TemplateRegistration registration = new TemplateRegistration(UUID.randomUUID().toString(), pnsHandle, templateName, template, tags);
        synchronized (registrations) {
            registrations.values().removeIf(r -> r.templateName.equals(templateName));
            registrations.put(registration.getRegistrationId(), registration);
        }
        return registration;
    }

    /** Deletes the registration with this id. */
    public void f(String registrationId) {
        synchronized (registrations) {
            registrations.remove(registrationId);
        }
    }
}
