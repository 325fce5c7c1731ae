// Stand-in for Azure Notification Hubs' TemplateRegistration (the SDK is not served here, and the hub service is not rebuilt).
package com.microsoft.windowsazure.messaging;

public class TemplateRegistration {

    private final String registrationId;
    final String pnsHandle;
    final String templateName;
    final String template;
    final String[] tags;

    TemplateRegistration(String registrationId, String pnsHandle, String templateName, String template, String[] tags) {
        this.registrationId = registrationId;
        this.pnsHandle = pnsHandle;
        this.templateName = templateName;
        this.template = template;
        this.tags = tags;
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
