/*
 * Declares an empty Dagger-annotated class with no members, so nothing is injected through it.
 */
package com.k2.workspace.features.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class ExternalAuthListener_MembersInjector {
}
