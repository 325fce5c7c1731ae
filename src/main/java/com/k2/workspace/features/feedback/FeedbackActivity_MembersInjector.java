/*
 * A single static setter that assigns the given store to a FeedbackActivity's keyValueStore field.
 */
package com.k2.workspace.features.feedback;

import com.k2.domain.other.KeyValueStore;

import dagger.MembersInjector;

public final class FeedbackActivity_MembersInjector {
  public static void injectKeyValueStore(FeedbackActivity activity, KeyValueStore store) {
    activity.keyValueStore = store;
  }
}
