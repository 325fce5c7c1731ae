/*
 * Declares an empty Dagger module that contributes no bindings to any graph.
 */
package com.k2.workspace.injection

import dagger.Module

@Module
class LoginModule
