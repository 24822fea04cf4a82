/*
 * At construction, binds the fragment's iv_avatar_qianshou ImageView from the given source and
 * fails if that view is absent. unbind clears the field and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.galrovex.XiongMao.Fragment;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galrovex.XiongMao.R;

public class ZaiJiaFragment_ViewBinding<T extends ZaiJiaFragment> implements Unbinder {
  protected T target;

  public ZaiJiaFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_avatar_qianshou = finder.findRequiredViewAsType(source, R.id.iv_avatar_qianshou, "field 'iv_avatar_qianshou'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_avatar_qianshou = null;

    this.target = null;
  }
}
