/*
 * Declares a Dagger module with no bindings, listed in the preview component.
 */
package com.garreza.plus.mc.preview.factories

import dagger.Module

@Module
class EmptyMcModule {
}
