/*
 * Builds a new DateBuilder on each get() call from a context, a date parser and a StringAtm, each
 * taken from its own provider.
 */
package com.k2.workspace.features.common;

import android.content.Context;

import com.k2.domain.other.utils.StringAtm;
import com.k2.domain.other.utils.dates.DateParser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DateBuilder_Factory implements Factory<DateBuilder> {

    /**
     * All three provider fields must be set before get(), because get() dereferences each one and
     * a null field throws NullPointerException.
     */
    public Provider<Context> contextProvider;
    public Provider<DateParser> dateParserProvider;
    public Provider<StringAtm> stringAtmProvider;

    @Override
    public DateBuilder get() {
        return new DateBuilder(contextProvider.get(), dateParserProvider.get(), stringAtmProvider.get());
    }
}
