/*
 * Looks up each of Login's nine bound views by id from a source and stores them into the
 * activity's package-visible fields, and clears them all on unbind. The instance keeps the target
 * so that unbind can reach it.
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

public class Login_ViewBinding<T extends Login> implements Unbinder {
  protected T target;

  public Login_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The description string names the field in the failure that the Finder raises when a required
    // view is absent or has a different type.
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.word = finder.findRequiredViewAsType(source, R.id.word, "field 'word'", EditText.class);
    target.sure = finder.findRequiredViewAsType(source, R.id.sure, "field 'sure'", Button.class);
    target.wangji = finder.findRequiredViewAsType(source, R.id.wangji, "field 'wangji'", TextView.class);
    target.other = finder.findRequiredViewAsType(source, R.id.other, "field 'other'", TextView.class);
    target.fu = finder.findRequiredViewAsType(source, R.id.fu, "field 'fu'", ImageView.class);
    target.fuw = finder.findRequiredViewAsType(source, R.id.fuw, "field 'fuw'", LinearLayout.class);
    target.tiaokuan = finder.findRequiredViewAsType(source, R.id.tiaokuan, "field 'tiaokuan'", TextView.class);
    target.home_image = finder.findRequiredViewAsType(source, R.id.home_image, "field 'home_image'", ZQImageViewRoundOval.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once. A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.word = null;
    target.sure = null;
    target.wangji = null;
    target.other = null;
    target.fu = null;
    target.fuw = null;
    target.tiaokuan = null;
    target.home_image = null;

    // Setting target to null marks the bindings as cleared, which is what makes a repeated unbind
    // throw.
    this.target = null;
  }
}
