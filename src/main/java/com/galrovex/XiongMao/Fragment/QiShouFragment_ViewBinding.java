/*
 * Assigns QiShouFragment's four bound views by typed lookup in the source and clears them again in
 * unbind. No listeners are attached, so unbind only nulls the fields and the target, and a second
 * unbind throws.
 */
package com.galrovex.XiongMao.Fragment;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galrovex.XiongMao.R;

public class QiShouFragment_ViewBinding<T extends QiShouFragment> implements Unbinder {
  protected T target;

  public QiShouFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails at bind time; the swipe
    // container is not among them.
    target.qishou_webview = finder.findRequiredViewAsType(source, R.id.qishou_webview, "field 'qishou_webview'", WebView.class);
    target.iv_avatar_qianshou = finder.findRequiredViewAsType(source, R.id.iv_avatar_qianshou, "field 'iv_avatar_qianshou'", ImageView.class);
    target.search_badge = finder.findRequiredViewAsType(source, R.id.search_badge, "field 'search_badge'", ImageView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.qishou_webview = null;
    target.iv_avatar_qianshou = null;
    target.search_badge = null;
    target.scrollView = null;

    this.target = null;
  }
}
