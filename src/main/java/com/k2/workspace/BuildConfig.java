package com.k2.workspace;

public final class BuildConfig {}
