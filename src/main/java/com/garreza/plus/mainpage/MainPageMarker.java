/*
 * Empty marker interface with no methods; implementing it adds no behavior.
 */
package com.garreza.plus.mainpage;

public interface MainPageMarker {}
