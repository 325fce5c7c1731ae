// Stand-in for Azure Notification Hubs' TemplateRegistration (the SDK is not served here, and the hub service is not rebuilt).
package com.microsoft.windowsazure.messaging

class TemplateRegistration internal constructor(
        val registrationId: String,
        internal val pnsHandle: String?,
        internal val templateName: String,
        internal val template: String?,
        internal val tags: List<String?>)
