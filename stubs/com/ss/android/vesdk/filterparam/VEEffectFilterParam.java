// Stand-in for the VE SDK's VEEffectFilterParam (outside SDK, not served): an effect filter (resource path and
// composer tag values); a plain value holder.
package com.ss.android.vesdk.filterparam;

public class VEEffectFilterParam extends VEBaseFilterParam {
    public boolean isSyncLoadResource;
    public String effectPath;
    public String[] composerTags;
    public float[] composerValues;
}
