/*
 * Declares no methods; types implement it only to mark themselves.
 */
package com.bytedance.apm.model;

public interface LogMarker {
}
