// Stand-in for the VE SDK's VEBaseFilterParam (outside SDK, not served): the base of a track filter's parameters.
package com.ss.android.vesdk.filterparam;

public class VEBaseFilterParam {
    public String filterName = "";
    public int filterType;
}
