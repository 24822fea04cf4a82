/*
 * Lets ButterKnife bind a ZaiKuFragment: bind wraps target, finder and source in a new
 * ZaiKuFragment_ViewBinding.
 */
package com.galrovex.XiongMao.Fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZaiKuFragment_ViewBinder implements ViewBinder<ZaiKuFragment> {
  @Override public Unbinder bind(Finder finder, ZaiKuFragment target, Object source) {
    return new ZaiKuFragment_ViewBinding<>(target, finder, source);
  }
}
