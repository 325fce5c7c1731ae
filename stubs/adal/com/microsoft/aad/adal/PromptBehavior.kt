// Stand-in for ADAL's PromptBehavior (com.microsoft.aad:adal is not served here, and Azure AD sign-in is not rebuilt).
package com.microsoft.aad.adal

enum class PromptBehavior { Always }
