package com.k2.data;

public final class BuildConfig {
}
