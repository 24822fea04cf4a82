/*
 * Lets ButterKnife bind a QiShouFragment by creating its QiShouFragment_ViewBinding, which unbind
 * later clears.
 */
package com.galrovex.XiongMao.Fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QiShouFragment_ViewBinder implements ViewBinder<QiShouFragment> {
  @Override public Unbinder bind(Finder finder, QiShouFragment target, Object source) {
    return new QiShouFragment_ViewBinding<>(target, finder, source);
  }
}
