package com.galrovex.XiongMao.Fragment;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galrovex.XiongMao.R;

/**
 * Keeps the fragment so unbind() can null its view fields. target is null once unbound.
 */
public class ZaiKuFragment_ViewBinding<T extends ZaiKuFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required. If an id is missing from source, or holds another view type, binding
   * fails, and the quoted field name appears in the error.
   */
  public ZaiKuFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_avatar_shangjia = finder.findRequiredViewAsType(source, R.id.iv_avatar_shangjia, "field 'iv_avatar_shangjia'", ImageView.class);
    target.danhaosaoyisao = finder.findRequiredViewAsType(source, R.id.danhaosaoyisao, "field 'danhaosaoyisao'", ImageView.class);
    target.shoujisaoyisao = finder.findRequiredViewAsType(source, R.id.shoujisaoyisao, "field 'shoujisaoyisao'", ImageView.class);
    target.tianjia = finder.findRequiredViewAsType(source, R.id.tianjia, "field 'tianjia'", ImageView.class);
    target.et_qukuanma = finder.findRequiredViewAsType(source, R.id.et_qukuanma, "field 'et_qukuanma'", EditText.class);
    target.et_dialogContent = finder.findRequiredViewAsType(source, R.id.et_dialogContent, "field 'et_dialogContent'", EditText.class);
    target.et_dialogcompany = finder.findRequiredViewAsType(source, R.id.et_dialogcompany, "field 'et_dialogcompany'", EditText.class);
    target.et_dialogMobile = finder.findRequiredViewAsType(source, R.id.et_dialogMobile, "field 'et_dialogMobile'", EditText.class);
    target.queren = finder.findRequiredViewAsType(source, R.id.queren, "field 'queren'", TextView.class);
    target.youxiao = finder.findRequiredViewAsType(source, R.id.youxiao, "field 'youxiao'", TextView.class);
    // The field scrollView is bound to the lower-case id scrollview. Keep the two paired when
    // renaming either.
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    // Five rows, a1 to a5, each with an EditText, an ImageView and a LinearLayout.
    target.a1_et = finder.findRequiredViewAsType(source, R.id.a1_et, "field 'a1_et'", EditText.class);
    target.a1_iv = finder.findRequiredViewAsType(source, R.id.a1_iv, "field 'a1_iv'", ImageView.class);
    target.a1 = finder.findRequiredViewAsType(source, R.id.a1, "field 'a1'", LinearLayout.class);
    target.a2_et = finder.findRequiredViewAsType(source, R.id.a2_et, "field 'a2_et'", EditText.class);
    target.a2_iv = finder.findRequiredViewAsType(source, R.id.a2_iv, "field 'a2_iv'", ImageView.class);
    target.a2 = finder.findRequiredViewAsType(source, R.id.a2, "field 'a2'", LinearLayout.class);
    target.a3_et = finder.findRequiredViewAsType(source, R.id.a3_et, "field 'a3_et'", EditText.class);
    target.a3_iv = finder.findRequiredViewAsType(source, R.id.a3_iv, "field 'a3_iv'", ImageView.class);
    target.a3 = finder.findRequiredViewAsType(source, R.id.a3, "field 'a3'", LinearLayout.class);
    target.a4_et = finder.findRequiredViewAsType(source, R.id.a4_et, "field 'a4_et'", EditText.class);
    target.a4_iv = finder.findRequiredViewAsType(source, R.id.a4_iv, "field 'a4_iv'", ImageView.class);
    target.a4 = finder.findRequiredViewAsType(source, R.id.a4, "field 'a4'", LinearLayout.class);
    target.a5_et = finder.findRequiredViewAsType(source, R.id.a5_et, "field 'a5_et'", EditText.class);
    target.a5_iv = finder.findRequiredViewAsType(source, R.id.a5_iv, "field 'a5_iv'", ImageView.class);
    target.a5 = finder.findRequiredViewAsType(source, R.id.a5, "field 'a5'", LinearLayout.class);
  }

  /**
   * Call only once. A second call throws IllegalStateException.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field set in the constructor so the fragment holds no views after its layout
    // goes. Add new fields to both lists.
    target.iv_avatar_shangjia = null;
    target.danhaosaoyisao = null;
    target.shoujisaoyisao = null;
    target.tianjia = null;
    target.et_qukuanma = null;
    target.et_dialogContent = null;
    target.et_dialogcompany = null;
    target.et_dialogMobile = null;
    target.queren = null;
    target.youxiao = null;
    target.scrollView = null;
    target.a1_et = null;
    target.a1_iv = null;
    target.a1 = null;
    target.a2_et = null;
    target.a2_iv = null;
    target.a2 = null;
    target.a3_et = null;
    target.a3_iv = null;
    target.a3 = null;
    target.a4_et = null;
    target.a4_iv = null;
    target.a4 = null;
    target.a5_et = null;
    target.a5_iv = null;
    target.a5 = null;

    // Marks this binding as spent, which the check at the top tests.
    this.target = null;
  }
}
