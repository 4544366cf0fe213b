/*
 * Base contract for every effect source: listener registration plus lookup by id.
 */
package com.lemon.dataprovider;

interface EffectSource extends ListenerRegistry, EffectLookup {

}
