/*
 * Fills the three ButterKnife-annotated view fields of WebViewActivity_zaiku from the source view
 * hierarchy, and clears them again on unbind.
 */
package com.galrovex.XiongMao.activity;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galrovex.XiongMao.R;

public class WebViewActivity_zaiku_ViewBinding<T extends WebViewActivity_zaiku> implements Unbinder {
  protected T target;

  public WebViewActivity_zaiku_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each view is looked up by id and cast to the given class; the quoted string names the field
    // for the finder's error reporting.
    target.history_webview = finder.findRequiredViewAsType(source, R.id.history_webview, "field 'history_webview'", WebView.class);
    target.titles = finder.findRequiredViewAsType(source, R.id.titles, "field 'titles'", TextView.class);
    target.back_ll = finder.findRequiredViewAsType(source, R.id.back_ll, "field 'back_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind nulls the fields and then target, so a second call finds target null and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.history_webview = null;
    target.titles = null;
    target.back_ll = null;

    this.target = null;
  }
}
