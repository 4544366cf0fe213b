package com.camera.beauty.plus.photoeditor.sweetcam.other;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in (a Robolectric shadow, named in robolectric.properties) for starting Flurry's
 * analytics agent (served library, but its collection server is an outside service): the agent
 * is not started, so no session or event leaves this machine.
 */
@Implements(FlurryAgent.Builder.class)
public class ShadowFlurryAgentBuilder {

    @Implementation
    protected void build(Context context, String apiKey) {
    }
}
