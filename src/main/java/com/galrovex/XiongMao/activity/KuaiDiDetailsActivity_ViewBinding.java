/*
 * Fills KuaiDiDetailsActivity's back and details_webview fields from the layout when constructed,
 * and fails if either view is missing. unbind clears the fields again.
 */
package com.galrovex.XiongMao.activity;

import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galrovex.XiongMao.R;

public class KuaiDiDetailsActivity_ViewBinding<T extends KuaiDiDetailsActivity> implements Unbinder {
  protected T target;

  public KuaiDiDetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.details_webview = finder.findRequiredViewAsType(source, R.id.details_webview, "field 'details_webview'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.details_webview = null;

    this.target = null;
  }
}
