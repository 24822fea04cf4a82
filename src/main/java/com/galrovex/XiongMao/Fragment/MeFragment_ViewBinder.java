/*
 * Lets ButterKnife bind a MeFragment by creating its MeFragment_ViewBinding, whose unbind later
 * releases the views.
 */
package com.galrovex.XiongMao.Fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MeFragment_ViewBinder implements ViewBinder<MeFragment> {
  @Override public Unbinder bind(Finder finder, MeFragment target, Object source) {
    return new MeFragment_ViewBinding<>(target, finder, source);
  }
}
