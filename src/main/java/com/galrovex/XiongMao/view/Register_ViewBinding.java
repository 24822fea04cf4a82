/*
 * ButterKnife binding for the Register screen. The constructor looks up eight views in the source
 * and stores them in the target's fields. unbind() clears those fields and the target, so the
 * screen no longer holds its views; a binding can be unbound only once.
 */
package com.galrovex.XiongMao.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galrovex.XiongMao.R;

public class Register_ViewBinding<T extends Register> implements Unbinder {
  protected T target;

  public Register_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not of the given type; the string
    // names the field in that error.
    target.etyan = finder.findRequiredViewAsType(source, R.id.etyan, "field 'etyan'", EditText.class);
    target.username = finder.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.password = finder.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.zhuche = finder.findRequiredViewAsType(source, R.id.zhuche, "field 'zhuche'", Button.class);
    target.fu = finder.findRequiredViewAsType(source, R.id.fu, "field 'fu'", ImageView.class);
    target.fuw = finder.findRequiredViewAsType(source, R.id.fuw, "field 'fuw'", LinearLayout.class);
    target.tiaokuan = finder.findRequiredViewAsType(source, R.id.tiaokuan, "field 'tiaokuan'", TextView.class);
    target.yan = finder.findRequiredViewAsType(source, R.id.bt_yan, "field 'yan'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind() reaches this line with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etyan = null;
    target.username = null;
    target.password = null;
    target.zhuche = null;
    target.fu = null;
    target.fuw = null;
    target.tiaokuan = null;
    target.yan = null;

    this.target = null;
  }
}
