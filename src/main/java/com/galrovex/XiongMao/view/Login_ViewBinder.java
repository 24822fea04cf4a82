/*
 * Creates a Login_ViewBinding that fills the view fields of the Login target from the given
 * source.
 */
package com.galrovex.XiongMao.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Login_ViewBinder implements ViewBinder<Login> {
  @Override public Unbinder bind(Finder finder, Login target, Object source) {
    return new Login_ViewBinding<>(target, finder, source);
  }
}
