/*
 * Lets ButterKnife bind a ZaiJiaFragment: bind wraps target, finder and source in a new
 * ZaiJiaFragment_ViewBinding.
 */
package com.galrovex.XiongMao.Fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ZaiJiaFragment_ViewBinder implements ViewBinder<ZaiJiaFragment> {
  @Override public Unbinder bind(Finder finder, ZaiJiaFragment target, Object source) {
    return new ZaiJiaFragment_ViewBinding<>(target, finder, source);
  }
}
