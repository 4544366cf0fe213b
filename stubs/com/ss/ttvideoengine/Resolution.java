// Stand-in for TTVideoEngine's Resolution (outside video SDK, not served): the four definitions, 360p to 1080p.
package com.ss.ttvideoengine;

public enum Resolution {
    Standard("360p"),
    High("480p"),
    SuperHigh("720p"),
    ExtremelyHigh("1080p");

    private final String definition;

    Resolution(String definition) {
        this.definition = definition;
    }

    /** The definition name ("360p" ...) of this resolution. */
    public String getDefinition() {
        return definition;
    }
}
