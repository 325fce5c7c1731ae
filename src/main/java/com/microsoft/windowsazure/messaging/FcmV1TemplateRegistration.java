/*
 * Template form of the fcmv1 registration: it has the same type and the same "FcmV1RegistrationId"
 * handling, but m() returns "FcmV1TemplateRegistrationDescription". q() and c() run their own ID
 * step first, then call the TemplateRegistration versions.
 */
package com.microsoft.windowsazure.messaging;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FcmV1TemplateRegistration extends TemplateRegistration {

    public FcmV1TemplateRegistration(String registrationId) {
        super(registrationId);
        this.a = RegistrationType.fcmv1;
    }

    @Override
    public String m() {
        return "FcmV1TemplateRegistrationDescription";
    }

    @Override
    public void q(Element descriptionElement) {
        this.t(i(descriptionElement, "FcmV1RegistrationId"));
        // Called after t(), so the superclass step sees the element only once the ID value has
        // been handed over.
        super.q(descriptionElement);
    }

    @Override
    public void c(Document document, Element descriptionElement) {
        d(document, descriptionElement, "FcmV1RegistrationId", k());
        super.c(document, descriptionElement);
    }
}
