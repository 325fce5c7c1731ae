/*
 * Registration subclass for the fcmv1 type. The constructor sets field a to
 * RegistrationType.fcmv1, and m() names the description element "FcmV1RegistrationDescription".
 * q() and c() each pass the "FcmV1RegistrationId" element name to inherited helpers.
 */
package com.microsoft.windowsazure.messaging;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FcmV1NativeRegistration extends Registration {
    public FcmV1NativeRegistration(String registrationId) {
        super(registrationId);
        this.a = RegistrationType.fcmv1;
    }

    @Override
    public String m() {
        return "FcmV1RegistrationDescription";
    }

    @Override
    public void q(Element descriptionElement) {
        this.t(i(descriptionElement, "FcmV1RegistrationId"));
        // The fixed "$Default" value is passed on every read, whatever the element holds.
        this.s("$Default");
    }

    @Override
    public void c(Document document, Element descriptionElement) {
        d(document, descriptionElement, "FcmV1RegistrationId", k());
    }
}
