/*
 * Connects a MainFragment to its inflated views. The constructor looks up each view by id in
 * source, casts it into the matching fragment field, and attaches click listeners that call
 * fragment methods. Views that get listeners are also kept in private fields here so that unbind
 * can detach them later. unbind clears every fragment field and listener, and a second call
 * throws, so each instance unbinds exactly once.
 */
package watch.richface.androidwear.evander.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import at.markushi.ui.CircleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.richface.androidwear.evander.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind, and that null marks the bindings as cleared.
   */
  private MainFragment target;

  /**
   * Each view that received a click listener is kept here only so unbind can remove the listener;
   * the last three have no fragment field at all.
   */
  private View btnPremium1View;
  private View btnPremium2View;
  private View btnPremium3View;
  private View btnPremium4View;
  private View btnRemoteInstallView;
  private View locationTextViewView;
  private View googleFitTextViewView;
  private View btnResetDefaultOptionsView;
  private View btnWeatherUpdateView;
  private View btnMoreWatchesView;

  /**
   * Each required lookup throws an IllegalStateException naming the field if the id is absent from
   * source or the view has the wrong type; the quoted string serves only that error message.
   */
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.textColorBtn = Utils.findRequiredViewAsType(source, R.id.textColor, "field 'textColorBtn'", CircleButton.class);
    target.textColorAmbientBtn = Utils.findRequiredViewAsType(source, R.id.textColorAmbient, "field 'textColorAmbientBtn'", CircleButton.class);
    target.hourVibrate = Utils.findRequiredViewAsType(source, R.id.vibrateOption, "field 'hourVibrate'", Switch.class);
    // A shared local reused for every view that needs both a field and a listener, or a listener
    // only.
    View view;
    // The view is looked up once and then cast, so the same instance backs both the fragment field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.btnPremium1, "field 'btnPremium1' and method 'buyPremium'");
    target.btnPremium1 = Utils.castView(view, R.id.btnPremium1, "field 'btnPremium1'", Button.class);
    btnPremium1View = view;
    // The debouncing listener drops further clicks until the main thread re-enables them, so a
    // fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyPremium();
      }
    });
    // All four premium buttons call buyPremium with no argument, so the handler cannot tell from
    // the call which button was tapped.
    view = Utils.findRequiredView(source, R.id.btnPremium2, "field 'btnPremium2' and method 'buyPremium'");
    target.btnPremium2 = Utils.castView(view, R.id.btnPremium2, "field 'btnPremium2'", Button.class);
    btnPremium2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyPremium();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPremium3, "field 'btnPremium3' and method 'buyPremium'");
    target.btnPremium3 = Utils.castView(view, R.id.btnPremium3, "field 'btnPremium3'", Button.class);
    btnPremium3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyPremium();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPremium4, "field 'btnPremium4' and method 'buyPremium'");
    target.btnPremium4 = Utils.castView(view, R.id.btnPremium4, "field 'btnPremium4'", Button.class);
    btnPremium4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyPremium();
      }
    });
    // Bound as a field only; no click listener is attached to this button here.
    target.btnGoogleFitSync = Utils.findRequiredViewAsType(source, R.id.btnGoogleFitSync, "field 'btnGoogleFitSync'", Button.class);
    view = Utils.findRequiredView(source, R.id.btnRemoteInstall, "field 'btnRemoteInstall' and method 'sendRemoteInstallRequest'");
    target.btnRemoteInstall = Utils.castView(view, R.id.btnRemoteInstall, "field 'btnRemoteInstall'", Button.class);
    btnRemoteInstallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendRemoteInstallRequest();
      }
    });
    // The spinners are bound as fields only; no selection listeners are attached in this class.
    target.complicationTopSpinner = Utils.findRequiredViewAsType(source, R.id.complicationTopSpinner, "field 'complicationTopSpinner'", Spinner.class);
    target.complicationRightSpinner = Utils.findRequiredViewAsType(source, R.id.complicationRightSpinner, "field 'complicationRightSpinner'", Spinner.class);
    target.complicationBottomSpinner = Utils.findRequiredViewAsType(source, R.id.complicationBottomSpinner, "field 'complicationBottomSpinner'", Spinner.class);
    target.complicationLeftSpinner = Utils.findRequiredViewAsType(source, R.id.complicationLeftSpinner, "field 'complicationLeftSpinner'", Spinner.class);
    target.backgroundInteractiveColorSpinner = Utils.findRequiredViewAsType(source, R.id.backgroundInteractiveColorSpinner, "field 'backgroundInteractiveColorSpinner'", Spinner.class);
    target.backgroundAmbientColorSpinner = Utils.findRequiredViewAsType(source, R.id.backgroundAmbientColorSpinner, "field 'backgroundAmbientColorSpinner'", Spinner.class);
    target.backgroundTypeSpinner = Utils.findRequiredViewAsType(source, R.id.backgroundTypeSpinner, "field 'backgroundTypeSpinner'", Spinner.class);
    target.weatherUnitSpinner = Utils.findRequiredViewAsType(source, R.id.weatherUnitSpinner, "field 'weatherUnitSpinner'", Spinner.class);
    target.weatherUpdateTimeSpinner = Utils.findRequiredViewAsType(source, R.id.weatherUpdateTimeSpinner, "field 'weatherUpdateTimeSpinner'", Spinner.class);
    target.weatherProviderSpinner = Utils.findRequiredViewAsType(source, R.id.weatherProviderSpinner, "field 'weatherProviderSpinner'", Spinner.class);
    target.screenTimesSpinner = Utils.findRequiredViewAsType(source, R.id.screenTimeSpinner, "field 'screenTimesSpinner'", Spinner.class);
    target.fitUpdateTimeSpinner = Utils.findRequiredViewAsType(source, R.id.googleFitUpdateTimeSpinner, "field 'fitUpdateTimeSpinner'", Spinner.class);
    target.fitDistanceUnitSpinner = Utils.findRequiredViewAsType(source, R.id.googleFitDistanceUnitSpinner, "field 'fitDistanceUnitSpinner'", Spinner.class);
    // Several switch ids differ from their field names (use24HourFormat, usePresetColors,
    // displayTransparentPeek, leadingZero); search by id when editing the layout.
    target.digital24FormatClock = Utils.findRequiredViewAsType(source, R.id.use24HourFormat, "field 'digital24FormatClock'", Switch.class);
    target.colorOnTap = Utils.findRequiredViewAsType(source, R.id.usePresetColors, "field 'colorOnTap'", Switch.class);
    target.fullAmbient = Utils.findRequiredViewAsType(source, R.id.fullAmbient, "field 'fullAmbient'", Switch.class);
    target.useAnimation = Utils.findRequiredViewAsType(source, R.id.useAnimation, "field 'useAnimation'", Switch.class);
    target.useTapIndicator = Utils.findRequiredViewAsType(source, R.id.useTapIndicator, "field 'useTapIndicator'", Switch.class);
    target.translucentCard = Utils.findRequiredViewAsType(source, R.id.displayTransparentPeek, "field 'translucentCard'", Switch.class);
    target.smallPeekCard = Utils.findRequiredViewAsType(source, R.id.smallPeekCard, "field 'smallPeekCard'", Switch.class);
    target.mLeadingZero = Utils.findRequiredViewAsType(source, R.id.leadingZero, "field 'mLeadingZero'", Switch.class);
    target.enableNotification = Utils.findRequiredViewAsType(source, R.id.enableNotification, "field 'enableNotification'", Switch.class);
    target.smoothSeconds = Utils.findRequiredViewAsType(source, R.id.smoothSeconds, "field 'smoothSeconds'", Switch.class);
    target.showHands = Utils.findRequiredViewAsType(source, R.id.showHands, "field 'showHands'", Switch.class);
    // A plain field binding with no listener.
    target.lastUpdateWeatherTime = Utils.findRequiredViewAsType(source, R.id.lastUpdateWeatherTime, "field 'lastUpdateWeatherTime'", TextView.class);
    // This text view is clickable and opens the location dialog through the listener attached
    // below.
    view = Utils.findRequiredView(source, R.id.textViewLocation, "field 'locationTextView' and method 'showFindLocationDialog'");
    target.locationTextView = Utils.castView(view, R.id.textViewLocation, "field 'locationTextView'", TextView.class);
    locationTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFindLocationDialog();
      }
    });
    // This text view is likewise clickable and calls showGoogleFit.
    view = Utils.findRequiredView(source, R.id.textViewGoogleFit, "field 'googleFitTextView' and method 'showGoogleFit'");
    target.googleFitTextView = Utils.castView(view, R.id.textViewGoogleFit, "field 'googleFitTextView'", TextView.class);
    googleFitTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGoogleFit();
      }
    });
    // The id goalDistanceValueLbl is bound to the field googleFitDistanceLblTextView.
    target.googleFitDistanceLblTextView = Utils.findRequiredViewAsType(source, R.id.goalDistanceValueLbl, "field 'googleFitDistanceLblTextView'", TextView.class);
    target.recyclerViewMarketing = Utils.findRequiredViewAsType(source, R.id.recyclerView_marketing, "field 'recyclerViewMarketing'", RecyclerView.class);
    // The goal input fields are bound without text-change listeners.
    target.goalSteps = Utils.findRequiredViewAsType(source, R.id.goalSteps, "field 'goalSteps'", EditText.class);
    target.goalWalking = Utils.findRequiredViewAsType(source, R.id.goalWalking, "field 'goalWalking'", EditText.class);
    target.goalRunning = Utils.findRequiredViewAsType(source, R.id.goalRunning, "field 'goalRunning'", EditText.class);
    target.goalBiking = Utils.findRequiredViewAsType(source, R.id.goalBiking, "field 'goalBiking'", EditText.class);
    target.goalDistance = Utils.findRequiredViewAsType(source, R.id.goalDistance, "field 'goalDistance'", EditText.class);
    target.goalCalories = Utils.findRequiredViewAsType(source, R.id.goalCalories, "field 'goalCalories'", EditText.class);
    // These three views get a listener but no fragment field; the reference kept here is the only
    // one this class holds to them.
    view = Utils.findRequiredView(source, R.id.btnResetDefaultOptions, "method 'showResetDataDialog'");
    btnResetDefaultOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showResetDataDialog();
      }
    });
    // A tap calls updateWeatherNow on the fragment.
    view = Utils.findRequiredView(source, R.id.btnWeatherUpdate, "method 'updateWeatherNow'");
    btnWeatherUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateWeatherNow();
      }
    });
    // A tap calls onClickMore on the fragment.
    view = Utils.findRequiredView(source, R.id.btnMoreWatches, "method 'onClickMore'");
    btnMoreWatchesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore();
      }
    });
  }

  /**
   * Releases every reference taken in the constructor; it must be called at most once.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second call finds target already null and throws before touching the view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the instance counts as unbound even if a later step fails.
    this.target = null;

    // Nulling the fragment's fields stops it from holding views that belong to a discarded layout.
    target.nestedScrollView = null;
    target.textColorBtn = null;
    target.textColorAmbientBtn = null;
    target.hourVibrate = null;
    target.btnPremium1 = null;
    target.btnPremium2 = null;
    target.btnPremium3 = null;
    target.btnPremium4 = null;
    target.btnGoogleFitSync = null;
    target.btnRemoteInstall = null;
    target.complicationTopSpinner = null;
    target.complicationRightSpinner = null;
    target.complicationBottomSpinner = null;
    target.complicationLeftSpinner = null;
    target.backgroundInteractiveColorSpinner = null;
    target.backgroundAmbientColorSpinner = null;
    target.backgroundTypeSpinner = null;
    target.weatherUnitSpinner = null;
    target.weatherUpdateTimeSpinner = null;
    target.weatherProviderSpinner = null;
    target.screenTimesSpinner = null;
    target.fitUpdateTimeSpinner = null;
    target.fitDistanceUnitSpinner = null;
    target.digital24FormatClock = null;
    target.colorOnTap = null;
    target.fullAmbient = null;
    target.useAnimation = null;
    target.useTapIndicator = null;
    target.translucentCard = null;
    target.smallPeekCard = null;
    target.mLeadingZero = null;
    target.enableNotification = null;
    target.smoothSeconds = null;
    target.showHands = null;
    target.lastUpdateWeatherTime = null;
    target.locationTextView = null;
    target.googleFitTextView = null;
    target.googleFitDistanceLblTextView = null;
    target.recyclerViewMarketing = null;
    target.goalSteps = null;
    target.goalWalking = null;
    target.goalRunning = null;
    target.goalBiking = null;
    target.goalDistance = null;
    target.goalCalories = null;

    // The anonymous listeners capture the fragment, so removing them stops a view that outlives
    // the layout from keeping the fragment alive.
    btnPremium1View.setOnClickListener(null);
    btnPremium1View = null;
    btnPremium2View.setOnClickListener(null);
    btnPremium2View = null;
    btnPremium3View.setOnClickListener(null);
    btnPremium3View = null;
    btnPremium4View.setOnClickListener(null);
    btnPremium4View = null;
    btnRemoteInstallView.setOnClickListener(null);
    btnRemoteInstallView = null;
    locationTextViewView.setOnClickListener(null);
    locationTextViewView = null;
    googleFitTextViewView.setOnClickListener(null);
    googleFitTextViewView = null;
    btnResetDefaultOptionsView.setOnClickListener(null);
    btnResetDefaultOptionsView = null;
    btnWeatherUpdateView.setOnClickListener(null);
    btnWeatherUpdateView = null;
    btnMoreWatchesView.setOnClickListener(null);
    btnMoreWatchesView = null;
  }
}
