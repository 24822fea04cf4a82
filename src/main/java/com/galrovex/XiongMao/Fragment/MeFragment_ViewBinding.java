/*
 * Binds MeFragment's views: each required view is looked up in the source, cast to its field type
 * and stored on the target, and the five clickable views get debouncing listeners that forward to
 * the matching target methods. The clickable views are also kept in private fields, so unbind can
 * detach their listeners after the target's fields are nulled. unbind may run once; a second call
 * throws.
 */
package com.galrovex.XiongMao.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.galrovex.XiongMao.R;
import com.galrovex.XiongMao.view.ZQImageViewRoundOval;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as the marker that the bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View view2131165414;

  private View view2131165412;

  private View view2131165442;

  private View view2131165413;

  private View view2131165513;

  public MeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error Finder raises when the id is
    // absent from the source.
    view = finder.findRequiredView(source, R.id.re_ziliao, "field 're_ziliao' and method 'setRe_ziliao'");
    target.re_ziliao = finder.castView(view, R.id.re_ziliao, "field 're_ziliao'", RelativeLayout.class);
    view2131165414 = view;
    // The anonymous listener captures target, so the fragment stays reachable from the view until
    // unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRe_ziliao(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.re_guanli, "field 're_guanli' and method 'setRe_guanli'");
    target.re_guanli = finder.castView(view, R.id.re_guanli, "field 're_guanli'", RelativeLayout.class);
    view2131165412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRe_guanli(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shezhi, "field 'shezhi' and method 'setShezhi'");
    target.shezhi = finder.castView(view, R.id.shezhi, "field 'shezhi'", RelativeLayout.class);
    view2131165442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setShezhi(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.re_history, "field 're_history' and method 'history'");
    target.re_history = finder.castView(view, R.id.re_history, "field 're_history'", RelativeLayout.class);
    view2131165413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.history(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xiugai, "field 'xiugai' and method 'xiugai'");
    target.xiugai = finder.castView(view, R.id.xiugai, "field 'xiugai'", ImageView.class);
    view2131165513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xiugai(p0);
      }
    });
    // Views without click handlers need only a typed lookup and keep no extra reference.
    target.ivavatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivavatar'", ZQImageViewRoundOval.class);
    target.title_name = finder.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.title_pto = finder.findRequiredViewAsType(source, R.id.title_pto, "field 'title_pto'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on references already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.re_ziliao = null;
    target.re_guanli = null;
    target.shezhi = null;
    target.re_history = null;
    target.xiugai = null;
    target.ivavatar = null;
    target.title_name = null;
    target.title_pto = null;

    // Listeners are removed through the private references, because the target's fields were
    // nulled just above and no longer point at the views.
    view2131165414.setOnClickListener(null);
    view2131165414 = null;
    view2131165412.setOnClickListener(null);
    view2131165412 = null;
    view2131165442.setOnClickListener(null);
    view2131165442 = null;
    view2131165413.setOnClickListener(null);
    view2131165413 = null;
    view2131165513.setOnClickListener(null);
    view2131165513 = null;

    this.target = null;
  }
}
