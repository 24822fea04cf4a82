/*
 * Builds the Register_ViewBinding that fills Register's annotated view fields from the given
 * source.
 */
package com.galrovex.XiongMao.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Register_ViewBinder implements ViewBinder<Register> {
  @Override public Unbinder bind(Finder finder, Register target, Object source) {
    return new Register_ViewBinding<>(target, finder, source);
  }
}
