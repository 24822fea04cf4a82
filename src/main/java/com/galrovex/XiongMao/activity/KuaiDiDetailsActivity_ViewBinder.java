/*
 * ButterKnife entry point for KuaiDiDetailsActivity: it creates the binding that fills the
 * activity's annotated view fields from the given source.
 */
package com.galrovex.XiongMao.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KuaiDiDetailsActivity_ViewBinder implements ViewBinder<KuaiDiDetailsActivity> {
  @Override public Unbinder bind(Finder finder, KuaiDiDetailsActivity target, Object source) {
    return new KuaiDiDetailsActivity_ViewBinding<>(target, finder, source);
  }
}
