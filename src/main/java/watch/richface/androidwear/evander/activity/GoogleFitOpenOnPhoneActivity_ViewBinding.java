/*
 * Wires two views of GoogleFitOpenOnPhoneActivity, the content area and the data value, so that a
 * tap on either calls the activity's openOnPhone. The one-argument constructor binds against the
 * activity window's decor view, and the two-argument one against any root it is given. unbind
 * removes both listeners and drops the references; it must follow binding and may run only once.
 */
package watch.richface.androidwear.evander.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.richface.androidwear.evander.R;

/**
 * Binds the content and the data value taps to GoogleFitOpenOnPhoneActivity.
 */
public class GoogleFitOpenOnPhoneActivity_ViewBinding implements Unbinder {
  private GoogleFitOpenOnPhoneActivity target;

  private View content;

  private View dataValue;

  @UiThread
  public GoogleFitOpenOnPhoneActivity_ViewBinding(GoogleFitOpenOnPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoogleFitOpenOnPhoneActivity_ViewBinding(final GoogleFitOpenOnPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, and the description names
    // the bound method in that error.
    view = Utils.findRequiredView(source, R.id.content, "method 'openOnPhone'");
    content = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs, so a quick double tap
    // calls openOnPhone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOnPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.dataValue, "method 'openOnPhone'");
    dataValue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openOnPhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag: a second unbind throws instead of touching views already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    content.setOnClickListener(null);
    content = null;
    dataValue.setOnClickListener(null);
    dataValue = null;
  }
}
