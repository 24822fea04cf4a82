/*
 * ButterKnife entry point for KuaiDiListActivity: it creates the binding that fills the activity's
 * annotated view fields.
 */
package com.galrovex.XiongMao.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KuaiDiListActivity_ViewBinder implements ViewBinder<KuaiDiListActivity> {
  @Override public Unbinder bind(Finder finder, KuaiDiListActivity target, Object source) {
    return new KuaiDiListActivity_ViewBinding<>(target, finder, source);
  }
}
