/*
 * Collects options for a confirm prompt into one Bundle under fixed string keys, then offers that
 * Bundle and ConfirmFragment as the target class through FragmentRequest. Each setter writes its
 * keys, and calling a setter again overwrites the earlier value. setContent and setHtmlContent
 * write the same key, so whichever runs last wins.
 */
package com.garreza.plus.uimodule.prompt;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.text.Html;

import com.garreza.plus.uimodule.R;
import com.garreza.plus.uimodule.fragment.FuFragment;
import com.garreza.plus.uimodule.widget.ConfirmFragment;
import com.garreza.sweet.common.app.AppContextHolder;

public class PromptBuilder implements FragmentRequest {

  Bundle params = new Bundle();

  public void setTitle(String title) {
    params.putString("prompfragment:title", title);
  }

  public void setHtmlContent(
                                    CharSequence prestr ,
                                    CharSequence htmlstr ,
                                    CharSequence tailstr) {
    // Only the middle piece gets the highlight color; the three pieces are joined as markup and
    // parsed by Html.fromHtml into a styled CharSequence, so markup characters in the inputs are
    // parsed too.
    String start = "<font color=\"#000000\">" + prestr + "</font>";
    String change = "<font color=\"#32dac3\">" + htmlstr + "</font>";
    String last = "<font color=\"#000000\">" + tailstr + "</font>";
    params.putCharSequence("promptfragment:content", Html.fromHtml(start + change + last));
  }

  public void setContent(CharSequence content) {
    params.putCharSequence("promptfragment:content", content);
  }

  public void setCancel(String text , Boolean isBold , @ColorInt int textColor) {
    params.putString("promptfragment:negative", text);
    // isBold is a boxed Boolean that is unboxed here, so it must not be null.
    params.putBoolean("promptfragment:cancel_bold", isBold);
    params.putInt("promtfragment:cancel_color", textColor);
  }

  public void setNeedAnim(boolean flag) {
    params.putBoolean("promptfragment:needanim", flag);
  }

  public void setHeightSelfAdaption(boolean heightSelfAdption) {
    params.putBoolean("heightSelfAdption", heightSelfAdption);
  }

  @Override
  public Class<? extends FuFragment> getFragmentClass() {
    return ConfirmFragment.class;
  }

  @Override
  public Bundle getParams() {
    // Returns the live Bundle rather than a copy, so later setter calls still change what the
    // consumer reads.
    return params;
  }

  public FragmentRequest asConfig() {
    return this;
  }

  public void setCancelText(String cancelText) {
    // Looks the color up through AppContextHolder, so that holder must already hold a context; the
    // cancel text is set not bold.
    setCancel(cancelText , false , AppContextHolder.getInstance().getContext().getResources().getColor(R.color.app_text));
  }

  public void setPositive(String positiveText) {
    params.putString("promptfragment:positive" , positiveText);
  }
}
