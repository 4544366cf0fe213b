/*
 * Shared note type label; static and not final, so it can be reassigned at runtime.
 */
package com.garreza.plus.gallery.cache;

public class MediaNoteConfig{
    public static String noteType = "medianote";
}
