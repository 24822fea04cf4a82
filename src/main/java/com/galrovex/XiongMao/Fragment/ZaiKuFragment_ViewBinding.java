/*
 * Fills the view fields of a ZaiKuFragment from its layout and clears them again. The constructor
 * looks up each id in source through the Finder and stores the cast view in the matching target
 * field; unbind sets every one of those fields back to null and drops the target. Each field set
 * in the constructor is cleared in unbind, so the two lists must change together.
 */
package com.galrovex.XiongMao.Fragment;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.galrovex.XiongMao.R;

public class ZaiKuFragment_ViewBinding<T extends ZaiKuFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Field names do not always match ids, for example R.id.scrollview to scrollView and R.id.a1_et
   * to rowEditText1, so renaming either side means editing this mapping.
   */
  public ZaiKuFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails at once when an id is absent from the layout or has another
    // view type, and the quoted field description names the field in that error.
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
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    // The five rows a1 to a5 each bind three views: the text field (aN_et), the scan icon (aN_iv)
    // and the row layout (aN).
    target.rowEditText1 = finder.findRequiredViewAsType(source, R.id.a1_et, "field 'rowEditText1'", EditText.class);
    target.rowScanIcon1 = finder.findRequiredViewAsType(source, R.id.a1_iv, "field 'rowScanIcon1'", ImageView.class);
    target.rowLayout1 = finder.findRequiredViewAsType(source, R.id.a1, "field 'rowLayout1'", LinearLayout.class);
    target.rowEditText2 = finder.findRequiredViewAsType(source, R.id.a2_et, "field 'rowEditText2'", EditText.class);
    target.rowScanIcon2 = finder.findRequiredViewAsType(source, R.id.a2_iv, "field 'rowScanIcon2'", ImageView.class);
    target.rowLayout2 = finder.findRequiredViewAsType(source, R.id.a2, "field 'rowLayout2'", LinearLayout.class);
    target.rowEditText3 = finder.findRequiredViewAsType(source, R.id.a3_et, "field 'rowEditText3'", EditText.class);
    target.rowScanIcon3 = finder.findRequiredViewAsType(source, R.id.a3_iv, "field 'rowScanIcon3'", ImageView.class);
    target.rowLayout3 = finder.findRequiredViewAsType(source, R.id.a3, "field 'rowLayout3'", LinearLayout.class);
    target.rowEditText4 = finder.findRequiredViewAsType(source, R.id.a4_et, "field 'rowEditText4'", EditText.class);
    target.rowScanIcon4 = finder.findRequiredViewAsType(source, R.id.a4_iv, "field 'rowScanIcon4'", ImageView.class);
    target.rowLayout4 = finder.findRequiredViewAsType(source, R.id.a4, "field 'rowLayout4'", LinearLayout.class);
    target.rowEditText5 = finder.findRequiredViewAsType(source, R.id.a5_et, "field 'rowEditText5'", EditText.class);
    target.rowScanIcon5 = finder.findRequiredViewAsType(source, R.id.a5_iv, "field 'rowScanIcon5'", ImageView.class);
    target.rowLayout5 = finder.findRequiredViewAsType(source, R.id.a5, "field 'rowLayout5'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references lets the views be released after the fragment's view is gone.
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
    target.rowEditText1 = null;
    target.rowScanIcon1 = null;
    target.rowLayout1 = null;
    target.rowEditText2 = null;
    target.rowScanIcon2 = null;
    target.rowLayout2 = null;
    target.rowEditText3 = null;
    target.rowScanIcon3 = null;
    target.rowLayout3 = null;
    target.rowEditText4 = null;
    target.rowScanIcon4 = null;
    target.rowLayout4 = null;
    target.rowEditText5 = null;
    target.rowScanIcon5 = null;
    target.rowLayout5 = null;

    // Clearing the target last is what makes a later unbind call fail the check above.
    this.target = null;
  }
}
