/*
 * Fills KuaiDiListActivity's lv_content and mFancyIndexer fields from the layout when constructed,
 * and fails if either view is missing. unbind clears both fields again.
 */
package com.galrovex.XiongMao.activity;

import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.ui.FancyIndexer;

public class KuaiDiListActivity_ViewBinding<T extends KuaiDiListActivity> implements Unbinder {
  protected T target;

  public KuaiDiListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.lv_content = finder.findRequiredViewAsType(source, R.id.lv_content, "field 'lv_content'", ExpandableListView.class);
    target.mFancyIndexer = finder.findRequiredViewAsType(source, R.id.bar, "field 'mFancyIndexer'", FancyIndexer.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_content = null;
    target.mFancyIndexer = null;

    this.target = null;
  }
}
