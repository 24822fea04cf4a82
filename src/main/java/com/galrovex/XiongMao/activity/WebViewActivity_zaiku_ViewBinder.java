/*
 * Hands ButterKnife a WebViewActivity_zaiku_ViewBinding for the given target, which then looks up
 * and assigns the activity's three views.
 */
package com.galrovex.XiongMao.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebViewActivity_zaiku_ViewBinder implements ViewBinder<WebViewActivity_zaiku> {
  @Override
  public Unbinder bind(Finder finder, WebViewActivity_zaiku target, Object source) {
    return new WebViewActivity_zaiku_ViewBinding<>(target, finder, source);
  }
}
