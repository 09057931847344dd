/*
 * Connects GoogleFitGoalsEditActivity's annotated fields and save button to views in its layout,
 * and clears those links again in unbind.
 */
package watch.richface.androidwear.evander.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.richface.androidwear.evander.R;

public class GoogleFitGoalsEditActivity_ViewBinding implements Unbinder {
  private GoogleFitGoalsEditActivity target;

  private View btnSaveGoals;

  @UiThread
  public GoogleFitGoalsEditActivity_ViewBinding(GoogleFitGoalsEditActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoogleFitGoalsEditActivity_ViewBinding(final GoogleFitGoalsEditActivity target,
      View source) {
    this.target = target;

    View view;
    // The "required" lookups fail at bind time if a view is absent or of the wrong type; the
    // quoted name appears in that error.
    target.goalsEditText = Utils.findRequiredViewAsType(source, R.id.goalsEditText, "field 'goalsEditText'", EditText.class);
    target.textViewGoalsLabel = Utils.findRequiredViewAsType(source, R.id.text_view_goals_label, "field 'textViewGoalsLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save_goals, "method 'saveGoal'");
    btnSaveGoals = view;
    // The debouncing listener drops rapid repeat taps, so a double tap runs saveGoal only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveGoal();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoogleFitGoalsEditActivity target = this.target;
    // Calling unbind a second time throws, because the target reference was cleared by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goalsEditText = null;
    target.textViewGoalsLabel = null;

    // Removes the listener so the button no longer holds a reference to the activity.
    btnSaveGoals.setOnClickListener(null);
    btnSaveGoals = null;
  }
}
