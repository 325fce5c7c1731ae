/*
 * Builds a UserSearchAdapter from a context, a user list and an Integer click handler, each read
 * from a public provider field.
 */
package com.k2.workspace.features.user_actions;

import android.content.Context;

import com.k2.domain.data.UserDto;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UserSearchAdapter_Factory implements Factory<UserSearchAdapter> {
  public Provider<Context> context;

  public Provider<List<UserDto>> users;

  public Provider<Function1<? super Integer, Unit>> itemClickHandler;

  @Override
  public UserSearchAdapter get() {
    // The three fields start null and must be assigned before get is called, or it throws
    // NullPointerException.
    return new UserSearchAdapter(context.get(), users.get(), itemClickHandler.get());
  }
}
