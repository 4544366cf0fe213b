package com.garreza.plus.uimodule.prompt;

import android.os.Bundle;

import com.garreza.plus.uimodule.fragment.FuFragment;

/**
 * Describes a fragment to show and its arguments.
 */
public interface FragmentRequest {

  /**
   * @return fragment class to show
   */
  Class<? extends FuFragment> getFragmentClass();

  /**
   * params for fragment
   *
   * @return bundle
   */
  Bundle getParams();
}
