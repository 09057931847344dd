/*
 * Drives the phone-side settings screen for the watch face: stored preferences are loaded into
 * switches, spinners, colour buttons and goal fields, and each user change is pushed out through
 * Sender under the same preference key. onViewCreated fixes the setup order: spinner helpers, then
 * adapters and spinner listeners, then stored values, then switch listeners and the goal text
 * watcher, then the premium lock state. While the fragment is started it listens on EventBus for
 * settings, premium, weather and location events and refreshes the matching views. A location
 * dialog throttles place lookups through a shared Handler and query field, and a Retrofit call
 * fills a horizontal list of other watch faces.
 */
package watch.richface.androidwear.evander.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.markushi.ui.CircleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.florent37.materialviewpager.MaterialViewPagerAnimator;
import com.github.florent37.materialviewpager.MaterialViewPagerHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import watch.richface.androidwear.evander.R;
import watch.richface.androidwear.evander.activity.GoogleFitActivity;
import watch.richface.androidwear.evander.activity.MainActivity;
import watch.richface.androidwear.evander.adapter.CityAdapter;
import watch.richface.androidwear.evander.adapter.OnLocationSelected;
import watch.richface.androidwear.evander.adapter.RichFaceAdapter;
import watch.richface.androidwear.evander.adapter.SpinnerEnumAdapter;
import watch.richface.androidwear.evander.component.ColorPickerComponent;
import watch.richface.androidwear.evander.component.ColorPickerDialog;
import watch.richface.androidwear.evander.event.OnPremiumSetEvent;
import watch.richface.androidwear.evander.event.OnSettingsChangeEvent;
import watch.richface.androidwear.evander.event.OnWeatherChangeEvent;
import watch.richface.androidwear.evander.service.BatteryStatusService;
import watch.richface.androidwear.evander.util.PhoneConstants;
import watch.richface.androidwear.evander.util.SpinnerHelper;
import watch.richface.shared.fit.service.GoogleFitUpdateService;
import watch.richface.shared.http.RetrofitHttpUtil;
import watch.richface.shared.json.Watch;
import watch.richface.shared.location.LocationUtil;
import watch.richface.shared.location.PlaceResult;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.BgHoverTypes;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.ScreenTime;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.settings.enums.WeatherUpdateTime;
import watch.richface.shared.util.Sender;
import watch.richface.shared.weather.service.UpdateWeatherService;

/**
 * Acts as the single listener for every switch, every spinner and the colour picker dialog, so
 * each callback switches on the view id or picker component to find the preference key it works
 * with.
 */
public class MainFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener, ColorPickerDialog.OnSelectColorPickerListener {
    private static final String TAG = "MainFragment";
    private static final boolean DEBUG_IN_APP = false;
    /**
     * Minimum gap in milliseconds between place lookups while typing in the location dialog; see
     * the text watcher in showFindLocationDialog for how a pending lookup makes later keystrokes
     * skip queuing.
     */
    private static final int QUERY_DELAY_MILLIS = 500;

    /**
     * The switches below mirror boolean preferences: setDataFromPreferenceToView sets them from
     * storage, and onCheckedChanged maps each id back to the same key when toggled.
     */
    @BindView(R.id.enableNotification)
    Switch enableNotification;
    @BindView(R.id.vibrateOption)
    Switch hourVibrate;
    @BindView(R.id.use24HourFormat)
    Switch digital24FormatClock;
    @BindView(R.id.leadingZero)
    Switch mLeadingZero;
    @BindView(R.id.fullAmbient)
    Switch fullAmbient;
    @BindView(R.id.usePresetColors)
    Switch colorOnTap;
    @BindView(R.id.useAnimation)
    Switch useAnimation;
    @BindView(R.id.showHands)
    Switch showHands;
    @BindView(R.id.useTapIndicator)
    Switch useTapIndicator;
    /**
     * Positions in this spinner equal the ScreenTime enum ordinals, both when restoring the stored
     * value and when a selection is sent.
     */
    @BindView(R.id.screenTimeSpinner)
    Spinner screenTimesSpinner;
    @BindView(R.id.smoothSeconds)
    Switch smoothSeconds;
    @BindView(R.id.smallPeekCard)
    Switch smallPeekCard;
    @BindView(R.id.displayTransparentPeek)
    Switch translucentCard;
    @BindView(R.id.weatherProviderSpinner)
    Spinner weatherProviderSpinner;
    @BindView(R.id.weatherUnitSpinner)
    Spinner weatherUnitSpinner;
    @BindView(R.id.weatherUpdateTimeSpinner)
    Spinner weatherUpdateTimeSpinner;
    @BindView(R.id.textViewLocation)
    TextView locationTextView;
    @BindView(R.id.btnGoogleFitSync)
    Button btnGoogleFitSync;
    @BindView(R.id.googleFitUpdateTimeSpinner)
    Spinner fitUpdateTimeSpinner;
    @BindView(R.id.googleFitDistanceUnitSpinner)
    Spinner fitDistanceUnitSpinner;
    @BindView(R.id.textViewGoogleFit)
    TextView googleFitTextView;
    @BindView(R.id.goalDistanceValueLbl)
    TextView googleFitDistanceLblTextView;
    /**
     * The six goal fields share textWatcher, which tells them apart by their Editable, and are
     * refilled from GoogleFitConstants.getGoals whenever their key is refreshed.
     */
    @BindView(R.id.goalSteps)
    EditText goalSteps;
    @BindView(R.id.goalWalking)
    EditText goalWalking;
    @BindView(R.id.goalRunning)
    EditText goalRunning;
    @BindView(R.id.goalBiking)
    EditText goalBiking;
    @BindView(R.id.goalDistance)
    EditText goalDistance;
    @BindView(R.id.goalCalories)
    EditText goalCalories;
    /**
     * Filled by setLastWeatherUpdateTime from the stored millisecond timestamp.
     */
    @BindView(R.id.lastUpdateWeatherTime)
    TextView lastUpdateWeatherTime;
    @BindView(R.id.scrollView)
    NestedScrollView nestedScrollView;
    /**
     * Horizontal list of watch faces fetched from the server in getAndStoreWatchfacesForMarketing.
     */
    @BindView(R.id.recyclerView_marketing)
    RecyclerView recyclerViewMarketing;
    /**
     * All four purchase buttons run the same buyPremium handler and become invisible once premium
     * is unlocked.
     */
    @BindView(R.id.btnPremium1)
    Button btnPremium1;
    @BindView(R.id.btnPremium2)
    Button btnPremium2;
    @BindView(R.id.btnPremium3)
    Button btnPremium3;
    @BindView(R.id.btnPremium4)
    Button btnPremium4;

    //colors
    @BindView(R.id.backgroundInteractiveColorSpinner)
    Spinner backgroundInteractiveColorSpinner;
    /**
     * Both background colour spinners list PresetColor values in enum order, so a selected
     * position is also that preset's ordinal.
     */
    @BindView(R.id.backgroundAmbientColorSpinner)
    Spinner backgroundAmbientColorSpinner;
    @BindView(R.id.backgroundTypeSpinner)
    Spinner backgroundTypeSpinner;
    CircleButton backgroundColorInteractiveBtn;
    CircleButton backgroundColorAmbientBtn;
    /**
     * Text colour buttons show the stored interactive and ambient colours; onColorChange opens a
     * picker seeded with the current value for either of them.
     */
    @BindView(R.id.textColorAmbient)
    CircleButton textColorAmbientBtn;
    @BindView(R.id.textColor)
    CircleButton textColorBtn;
    //complications
    @BindView(R.id.complicationTopSpinner)
    Spinner complicationTopSpinner;
    /**
     * These complication spinners, like the top one above, share one list from
     * getLeftRightBottomComplicationTypes; their positions are indexes into that list, not enum
     * ordinals, and they are sent under keys "0" to "3" for top, right, bottom and left.
     */
    @BindView(R.id.complicationRightSpinner)
    Spinner complicationRightSpinner;
    @BindView(R.id.complicationBottomSpinner)
    Spinner complicationBottomSpinner;
    @BindView(R.id.complicationLeftSpinner)
    Spinner complicationLeftSpinner;
    @BindView(R.id.btnRemoteInstall)
    Button btnRemoteInstall;
    /**
     * Formats the last weather update as year-month-day and 24-hour time in the device's default
     * locale.
     */
    private SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Set in onAttach only when the host is a MainActivity; the premium and more buttons call
     * through it.
     */
    private MainActivity mainActivity;
    /**
     * Created empty in onViewCreated and filled when the watch face request returns successfully.
     */
    private RichFaceAdapter richFaceAdapter;
    /**
     * Replaced each time the location dialog opens, so lookup results are placed into the list of
     * the most recently opened dialog.
     */
    private CityAdapter cityAdapter;
    // autocomplete place
    private String mQuery;
    /**
     * The autocomplete result arrives on the listener's thread and is posted back to the UI thread
     * before touching the adapter. getActivity() is read at callback time; if the fragment has been
     * detached by then, the result is dropped.
     */
    private Handler mRestartLoaderHandler = new Handler() {
        // Runs after the throttle delay with whatever mQuery holds at that moment, not the text
        // that queued the message; what-code 0 is the only message posted to this handler in the
        // shown code.
        public void handleMessage(Message msg) {
            LocationUtil.FoundLocationListener listener = new LocationUtil.FoundLocationListener() {
                @Override
                public void onSuccessResult(final PlaceResult placeResult) {
                    Activity activity = getActivity();
                    if (activity == null) return;
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            cityAdapter.setPlaceList(placeResult.results);
                        }
                    });
                }
            };
            LocationUtil.findLocationsAutocomplete(mQuery, listener);
        }
    };
    //helpers
    private SpinnerHelper weatherProviderSpinnerHelper;
    /**
     * Each of these helpers wraps one spinner; adapters, listeners and selections all go through
     * them, and the id switches in setArrayAdapterToSpinner and setSpinnerDefaultValue use the
     * wrapped spinner's id to pick values.
     */
    private SpinnerHelper weatherUnitSpinnerHelper;
    private SpinnerHelper weatherUpdateTimeSpinnerHelper;
    private SpinnerHelper screenTimesSpinnerHelper;
    private SpinnerHelper fitUpdateTimeSpinnerHelper;
    private SpinnerHelper fitDistanceUnitSpinnerHelper;
    private SpinnerHelper backgroundInteractiveColorSpinnerHelper;
    private SpinnerHelper backgroundAmbientColorSpinnerHelper;
    private SpinnerHelper backgroundTypeSpinnerHelper;
    private SpinnerHelper complicationTopSpinnerHelper;
    private SpinnerHelper complicationRightSpinnerHelper;
    private SpinnerHelper complicationBottomSpinnerHelper;
    private SpinnerHelper complicationLeftSpinnerHelper;

    /**
     * Shared by all six goal fields; only afterTextChanged does work. Because it is attached after
     * setDataToViews, the first fill of the fields sends nothing, but later setText calls from
     * onSettingsChanged or a reset pass through it and send the value again.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty or non-numeric text is ignored, so clearing a field sends nothing. So is a
            // digits-only value too large for an int.
            if (!TextUtils.isEmpty(s.toString())) {
                // isDigitsOnly rejects signs and separators, so "-5" or "1.5" are dropped, while
                // "12000" typed in the steps field sends KEY_GOALS_STEPS with the int 12000.
                if (TextUtils.isDigitsOnly(s.toString())) {
                    try {
                        // Reference comparison picks the field: each EditText owns one Editable,
                        // and the watcher receives that same object.
                        if (s == goalSteps.getEditableText()) {
                            Sender.sendData(getContext(), "KEY_GOALS_STEPS", Integer.valueOf(s.toString()));
                        } else if (s == goalWalking.getEditableText()) {
                            Sender.sendData(getContext(), "KEY_GOALS_WALKING", Integer.valueOf(s.toString()));
                        } else if (s == goalRunning.getEditableText()) {
                            Sender.sendData(getContext(), "KEY_GOALS_RUNNING", Integer.valueOf(s.toString()));
                        } else if (s == goalBiking.getEditableText()) {
                            Sender.sendData(getContext(), "KEY_GOALS_BIKING", Integer.valueOf(s.toString()));
                        } else if (s == goalDistance.getEditableText()) {
                            Sender.sendData(getContext(), "KEY_GOALS_DISTANCE", Integer.valueOf(s.toString()));
                        } else if (s == goalCalories.getEditableText()) {
                            Sender.sendData(getContext(), "KEY_GOALS_CALORIES", Integer.valueOf(s.toString()));
                        }
                    } catch (NumberFormatException e) {
                        // too large for an int: nothing is sent
                    }
                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The battery service is requested here rather than with the view, so it runs once per
        // fragment instance and not again each time the view is rebuilt.
        super.onCreate(savedInstanceState);
        //start service to receive battery level changes from phone
        BatteryStatusService.startPeriodic(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Binds every @BindView field and the @OnClick methods to this inflated view; everything
        // in onViewCreated relies on these fields being set first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Library logging for the scrolling header follows the DEBUG_IN_APP flag.
        MaterialViewPagerAnimator.ENABLE_LOG = DEBUG_IN_APP;
        // Registers the scroll view with the pager helper so the shared header reacts to this
        // page's scrolling.
        MaterialViewPagerHelper.registerScrollView(getActivity(), nestedScrollView);

        // fill with marketing data
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerViewMarketing.setLayoutManager(linearLayoutManager);
        // Starts with an empty list; getAndStoreWatchfacesForMarketing adds items later when the
        // request succeeds.
        richFaceAdapter = new RichFaceAdapter(new ArrayList<Watch>(), true);
        recyclerViewMarketing.setAdapter(richFaceAdapter);
        getAndStoreWatchfacesForMarketing();

        //load web view from website
        WebView webView = view.findViewById(R.id.push_web_view);
        WebSettings webSettings = webView.getSettings();
        // The banner page runs JavaScript; the WebChromeClient is an empty subclass, so its
        // default handling applies.
        webSettings.setJavaScriptEnabled(true);//enable js
        webView.setWebChromeClient(new WebChromeClient() {
        });
        // The banner URL is built from the same base URL that Retrofit requests use.
        webView.loadUrl(RetrofitHttpUtil.getBaseUrl() + "pushbanner.php");
        CardView webViewCard = view.findViewById(R.id.push_card_view);
        webViewCard.setVisibility(View.VISIBLE);

        //render elements from view
        weatherProviderSpinnerHelper = new SpinnerHelper(weatherProviderSpinner);
        weatherUnitSpinnerHelper = new SpinnerHelper(weatherUnitSpinner);
        weatherUpdateTimeSpinnerHelper = new SpinnerHelper(weatherUpdateTimeSpinner);
        screenTimesSpinnerHelper = new SpinnerHelper(screenTimesSpinner);
        fitUpdateTimeSpinnerHelper = new SpinnerHelper(fitUpdateTimeSpinner);
        fitDistanceUnitSpinnerHelper = new SpinnerHelper(fitDistanceUnitSpinner);
        backgroundInteractiveColorSpinnerHelper = new SpinnerHelper(backgroundInteractiveColorSpinner);
        backgroundAmbientColorSpinnerHelper = new SpinnerHelper(backgroundAmbientColorSpinner);
        backgroundTypeSpinnerHelper = new SpinnerHelper(backgroundTypeSpinner);
        complicationTopSpinnerHelper = new SpinnerHelper(complicationTopSpinner);
        complicationRightSpinnerHelper = new SpinnerHelper(complicationRightSpinner);
        complicationBottomSpinnerHelper = new SpinnerHelper(complicationBottomSpinner);
        complicationLeftSpinnerHelper = new SpinnerHelper(complicationLeftSpinner);

        // Order matters: adapters come before any selection, stored values are written before the
        // switch listeners and goal watcher are attached so the initial fill of switches and goal
        // fields sends nothing through them, and the lock state is applied last.
        bindAndSetSpinnerData();
        setDataToViews();
        bindCheckboxListeners();
        // The sync button starts the fit update service directly; whether it can be pressed is set
        // by lockUnlockViews.
        btnGoogleFitSync.setOnClickListener(v -> GoogleFitUpdateService.startServiceFromPhone());
        bindTextWatcher();

        // Premium is read from a local boolean preference defaulting to false; when set, the flag
        // is sent to the watch again through unlockPremiumComponents and the Fit login prompt may
        // appear.
        if (PreferencesUtil.getPrefs(getActivity(), "EVANDER_BUY_PREMIUM", false)) {
            unlockPremiumComponents();
            showGoogleFitInfo();
        } else {
            // Without premium the buy buttons stay visible and the premium-only controls are
            // disabled.
            lockUnlockViews(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop; changes made while stopped are
        // picked up by the refreshes in onResume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the weather time, location label and Fit login state, since these may change
        // while the screen is not started, such as after returning from an activity launched here.
        setLastWeatherUpdateTime();
        updateLocationData();
        updateGoogleFitTextView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps the switch id to its preference key, the same keys setDataFromPreferenceToView reads,
     * then sends the new state under that key. A switch whose state is changed by setChecked after
     * listeners are bound, for example during a reset, also arrives here and is sent.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String keyData = "";
        switch (buttonView.getId()) {
            case R.id.enableNotification:
                keyData = "ENABLE_NOTIFICATION";
                break;
            case R.id.vibrateOption:
                keyData = "VIBRATE_HOUR";
                break;
            case R.id.use24HourFormat:
                keyData = "24_DIGITAL_CLOCK";
                break;
            case R.id.leadingZero:
                keyData = "LEADING_ZERO";
                break;
            case R.id.fullAmbient:
                keyData = "FULL_AMBIENT";
                break;
            case R.id.usePresetColors:
                keyData = "COLOR_ON_TAP";
                break;
            case R.id.useTapIndicator:
                keyData = "SHOW_TAP_INDICATOR";
                break;
            case R.id.showHands:
                keyData = "KEY_SHOW_HANDS";
                break;
            case R.id.useAnimation:
                keyData = "USE_ANIMATION";
                break;
            case R.id.smoothSeconds:
                keyData = "SECONDS_SMOOTH";
                break;
            case R.id.smallPeekCard:
                keyData = "SMALL_CARDS";
                break;
            case R.id.displayTransparentPeek:
                keyData = "TRANSLUCENT_CARD";
                break;
        }
        Sender.sendDataToPhone(getContext(), keyData, isChecked);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The complication list is rebuilt on every selection; its order must match the one used
        // by setArrayAdapterToSpinner and setSpinnerDefaultValue, or a position would map to the
        // wrong type.
        ComplicationType[] types = getLeftRightBottomComplicationTypes();

        switch (parent.getId()) {
            case R.id.backgroundInteractiveColorSpinner:
                // Position indexes the enum's values() in declaration order because the adapter
                // was built from the same array; colour presets are sent as the ordinal, which
                // equals the position, while the other spinners send the enum name.
                PresetColor presetColor = PresetColor.values()[position];
                Sender.sendData(getContext(), "PRESET_INTERACTIVE_COLOR", presetColor.ordinal());
                break;
            case R.id.backgroundAmbientColorSpinner:
                presetColor = PresetColor.values()[position];
                Sender.sendData(getContext(), "PRESET_AMBIENT_COLOR", presetColor.ordinal());
                break;
            case R.id.backgroundTypeSpinner:
                BgHoverTypes hoverTypes = BgHoverTypes.values()[position];
                Sender.sendData(getContext(), "BG_HOVER_NUMBER", hoverTypes.name());
                break;
            case R.id.complicationTopSpinner:
                // Example: position 2 in the top spinner is FIT_STEPS, sent by name under key "0";
                // the right, bottom and left spinners use "1", "2" and "3".
                ComplicationType type = types[position];
                Sender.sendData(getContext(), "0", type.name());
                break;
            case R.id.complicationRightSpinner:
                type = types[position];
                Sender.sendData(getContext(), "1", type.name());
                break;
            case R.id.complicationBottomSpinner:
                type = types[position];
                Sender.sendData(getContext(), "2", type.name());
                break;
            case R.id.complicationLeftSpinner:
                type = types[position];
                Sender.sendData(getContext(), "3", type.name());
                break;
            case R.id.weatherProviderSpinner:
                WeatherProviders providers = WeatherProviders.values()[position];
                Sender.sendData(getContext(), "WEATHER_PROVIDER", providers.name());
                break;
            case R.id.weatherUnitSpinner:
                WeatherUnit weatherUnit = WeatherUnit.values()[position];
                Sender.sendData(getContext(), "WEATHER_UNIT", weatherUnit.name());
                break;
            case R.id.weatherUpdateTimeSpinner:
                WeatherUpdateTime weatherUpdateTime = WeatherUpdateTime.values()[position];
                Sender.sendData(getContext(), "WEATHER_UPDATE_TIME", weatherUpdateTime.name());
                break;
            case R.id.screenTimeSpinner:
                ScreenTime screenTime = ScreenTime.values()[position];
                Sender.sendData(getContext(), "SCREEN_TIME", screenTime.name());
                break;
            case R.id.googleFitUpdateTimeSpinner:
                GoogleFitUpdateTime gfUpdateTime = GoogleFitUpdateTime.values()[position];
                Sender.sendData(getContext(), "GOOGLE_UPDATE_TIME", gfUpdateTime.name());
                break;
            case R.id.googleFitDistanceUnitSpinner:
                DistanceUnit distanceUnit = DistanceUnit.values()[position];
                // The distance goal label shows the unit's short code, kept in step with the
                // spinner both here and in setDataFromPreferenceToView.
                googleFitDistanceLblTextView.setText(distanceUnit.getShortCode());
                Sender.sendData(getContext(), "DISTANCE_UNIT", distanceUnit.name());
                break;
        }
    }

    /**
     * Shows every stored setting, the phone-only ones last.
     */
    private void setDataToViews() {
        // Each group's default map supplies only the key set; a key with no case in
        // setDataFromPreferenceToView is skipped, and a key present in more than one group is
        // applied again.
        Collection<String> data = ColorConstants.getInstance().getDefaultValueMap().keySet();
        for (String key : data) {
            setDataFromPreferenceToView(key);
        }
        data = ComplicationConstants.getInstance().getDefaultValueMap().keySet();
        for (String key : data) {
            setDataFromPreferenceToView(key);
        }
        data = WatchConstants.getInstance().getDefaultValueMap().keySet();
        for (String key : data) {
            setDataFromPreferenceToView(key);
        }
        data = WeatherConstants.getInstance().getDefaultValueMap().keySet();
        for (String key : data) {
            setDataFromPreferenceToView(key);
        }
        data = GoogleFitConstants.getInstance().getDefaultValueMap().keySet();
        for (String key : data) {
            setDataFromPreferenceToView(key);
        }
        data = PhoneConstants.getInstance().getDefaultValueMap().keySet();
        for (String key : data) {
            setDataFromPreferenceToView(key);
        }
    }

    private void bindAndSetSpinnerData() {
        //set array adapter
        setArrayAdapterToSpinner(weatherProviderSpinnerHelper);
        setArrayAdapterToSpinner(weatherUnitSpinnerHelper);
        setArrayAdapterToSpinner(weatherUpdateTimeSpinnerHelper);
        setArrayAdapterToSpinner(screenTimesSpinnerHelper);
        setArrayAdapterToSpinner(fitUpdateTimeSpinnerHelper);
        setArrayAdapterToSpinner(fitDistanceUnitSpinnerHelper);
        setArrayAdapterToSpinner(backgroundInteractiveColorSpinnerHelper);
        setArrayAdapterToSpinner(backgroundAmbientColorSpinnerHelper);
        setArrayAdapterToSpinner(backgroundTypeSpinnerHelper);
        setArrayAdapterToSpinner(complicationTopSpinnerHelper);
        setArrayAdapterToSpinner(complicationRightSpinnerHelper);
        setArrayAdapterToSpinner(complicationBottomSpinnerHelper);
        setArrayAdapterToSpinner(complicationLeftSpinnerHelper);

        setSpinnerListeners(this);

    }

    private void bindTextWatcher() {
        goalSteps.addTextChangedListener(this.textWatcher);
        goalWalking.addTextChangedListener(this.textWatcher);
        goalRunning.addTextChangedListener(this.textWatcher);
        goalBiking.addTextChangedListener(this.textWatcher);
        goalDistance.addTextChangedListener(this.textWatcher);
        goalCalories.addTextChangedListener(this.textWatcher);
    }

    private void bindCheckboxListeners() {
        // Each of these twelve ids has a matching case in onCheckedChanged, which gives the key to
        // send.
        digital24FormatClock.setOnCheckedChangeListener(this);
        fullAmbient.setOnCheckedChangeListener(this);
        colorOnTap.setOnCheckedChangeListener(this);
        useAnimation.setOnCheckedChangeListener(this);
        mLeadingZero.setOnCheckedChangeListener(this);
        smoothSeconds.setOnCheckedChangeListener(this);
        showHands.setOnCheckedChangeListener(this);
        useTapIndicator.setOnCheckedChangeListener(this);
        smallPeekCard.setOnCheckedChangeListener(this);
        translucentCard.setOnCheckedChangeListener(this);
        enableNotification.setOnCheckedChangeListener(this);
        hourVibrate.setOnCheckedChangeListener(this);
    }

    private void setSpinnerListeners(AdapterView.OnItemSelectedListener listener) {
        weatherProviderSpinnerHelper.setOnItemSelectedListener(listener);
        weatherUnitSpinnerHelper.setOnItemSelectedListener(listener);
        weatherUpdateTimeSpinnerHelper.setOnItemSelectedListener(listener);

        screenTimesSpinnerHelper.setOnItemSelectedListener(listener);

        fitUpdateTimeSpinnerHelper.setOnItemSelectedListener(listener);
        fitDistanceUnitSpinnerHelper.setOnItemSelectedListener(listener);

        backgroundInteractiveColorSpinnerHelper.setOnItemSelectedListener(listener);
        backgroundAmbientColorSpinnerHelper.setOnItemSelectedListener(listener);
        backgroundTypeSpinnerHelper.setOnItemSelectedListener(listener);

        complicationTopSpinnerHelper.setOnItemSelectedListener(listener);
        complicationRightSpinnerHelper.setOnItemSelectedListener(listener);
        complicationBottomSpinnerHelper.setOnItemSelectedListener(listener);
        complicationLeftSpinnerHelper.setOnItemSelectedListener(listener);
    }

    /**
     * Reads the stored enum for the spinner's id and selects its position without animation.
     * Enum-backed spinners use the ordinal directly; complication spinners translate the stored
     * type to its index in the shared list. A spinner id with no case is left as it is.
     */
    private void setSpinnerDefaultValue(SpinnerHelper spinnerHelper) {
        switch (spinnerHelper.getSpinner().getId()) {
            case R.id.backgroundInteractiveColorSpinner:
                int ordinal = ColorConstants.getInstance().getColorBgHueSatByKey(getContext(), "PRESET_INTERACTIVE_COLOR").ordinal();
                spinnerHelper.setSelection(ordinal, false);
                break;
            case R.id.backgroundAmbientColorSpinner:
                ordinal = ColorConstants.getInstance().getColorBgHueSatByKey(getContext(), "PRESET_AMBIENT_COLOR").ordinal();
                spinnerHelper.setSelection(ordinal, false);
                break;
            case R.id.backgroundTypeSpinner:
                ordinal = WatchConstants.getInstance().getHoverType(getContext(), "BG_HOVER_NUMBER").ordinal();
                spinnerHelper.setSelection(ordinal, false);
                break;
            case R.id.complicationTopSpinner:
                // Example: a stored HEART_RATE for key "0" is found at index 11 of the shared
                // list, so the top spinner selects position 11.
                ComplicationType complicationType = ComplicationConstants.getInstance().getComplicationType(getContext(), "0");
                int index = getOrdinalByComplicationType(complicationType, getLeftRightBottomComplicationTypes());
                spinnerHelper.setSelection(index, false);
                break;
            case R.id.complicationRightSpinner:
                complicationType = ComplicationConstants.getInstance().getComplicationType(getContext(), "1");
                index = getOrdinalByComplicationType(complicationType, getLeftRightBottomComplicationTypes());
                spinnerHelper.setSelection(index, false);
                break;
            case R.id.complicationBottomSpinner:
                complicationType = ComplicationConstants.getInstance().getComplicationType(getContext(), "2");
                index = getOrdinalByComplicationType(complicationType, getLeftRightBottomComplicationTypes());
                spinnerHelper.setSelection(index, false);
                break;
            case R.id.complicationLeftSpinner:
                complicationType = ComplicationConstants.getInstance().getComplicationType(getContext(), "3");
                index = getOrdinalByComplicationType(complicationType, getLeftRightBottomComplicationTypes());
                spinnerHelper.setSelection(index, false);
                break;
            case R.id.screenTimeSpinner:
                spinnerHelper.setSelection(WatchConstants.getInstance().getScreenTime(getContext()).ordinal(), false);
                break;
            case R.id.googleFitUpdateTimeSpinner:
                spinnerHelper.setSelection(GoogleFitConstants.getGoogleUpdateTime(getContext()).ordinal(), false);
                break;
            case R.id.googleFitDistanceUnitSpinner:
                spinnerHelper.setSelection(GoogleFitConstants.getDistanceUnit(getContext()).ordinal(), false);
                break;
            case R.id.weatherProviderSpinner:
                spinnerHelper.setSelection(WeatherConstants.getInstance().getProvider(getContext()).ordinal(), false);
                break;
            case R.id.weatherUnitSpinner:
                spinnerHelper.setSelection(WeatherConstants.getInstance().getUnit(getContext()).ordinal(), false);
                break;
            case R.id.weatherUpdateTimeSpinner:
                spinnerHelper.setSelection(WeatherConstants.getInstance().getUpdateTime(getContext()).ordinal(), false);
                break;
        }
    }

    /**
     * Item lists per spinner: the enum's values() for most, the shared complication list for the
     * four complication spinners. onItemSelected reads positions assuming these exact arrays.
     */
    private void setArrayAdapterToSpinner(SpinnerHelper spinnerHelper) {
        switch (spinnerHelper.getSpinner().getId()) {
            case R.id.backgroundInteractiveColorSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(PresetColor.values()));
                break;
            case R.id.backgroundAmbientColorSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(PresetColor.values()));
                break;
            case R.id.backgroundTypeSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(BgHoverTypes.values()));
                break;
            case R.id.complicationTopSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(getLeftRightBottomComplicationTypes()));
                break;
            case R.id.complicationRightSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(getLeftRightBottomComplicationTypes()));
                break;
            case R.id.complicationBottomSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(getLeftRightBottomComplicationTypes()));
                break;
            case R.id.complicationLeftSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(getLeftRightBottomComplicationTypes()));
                break;
            case R.id.screenTimeSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(ScreenTime.values()));
                break;
            case R.id.googleFitUpdateTimeSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(GoogleFitUpdateTime.values()));
                break;
            case R.id.googleFitDistanceUnitSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(DistanceUnit.values()));
                break;
            case R.id.weatherProviderSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(WeatherProviders.values()));
                break;
            case R.id.weatherUnitSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(WeatherUnit.values()));
                break;
            case R.id.weatherUpdateTimeSpinner:
                spinnerHelper.setAdapter(getSpinnerAdapter(WeatherUpdateTime.values()));
                break;
        }
    }

    /**
     * Returns a new array on each call. Its order fixes spinner positions: WATCH_BATTERY is 0 and
     * NONE is 13, out of 14 entries.
     */
    private ComplicationType[] getLeftRightBottomComplicationTypes() {
        return new ComplicationType[]{
                ComplicationType.WATCH_BATTERY,
                ComplicationType.PHONE_BATTERY,
                ComplicationType.FIT_STEPS,
                ComplicationType.FIT_DISTANCE,
                ComplicationType.FIT_WALKING,
                ComplicationType.FIT_RUNNING,
                ComplicationType.FIT_BIKING,
                ComplicationType.FIT_CALORIES,
                ComplicationType.FIT_STATS,
                ComplicationType.WATER_COUNTER,
                ComplicationType.COFFEE_COUNTER,
                ComplicationType.HEART_RATE,
                ComplicationType.BUILT_IN_STEPS,
                ComplicationType.NONE
        };
    }

    /**
     * Linear search by name over types, returning the first matching index. When the type is not
     * in the list, the type's own enum ordinal is returned instead.
     */
    private int getOrdinalByComplicationType(ComplicationType type, ComplicationType[] types) {
        for (int index = 0; index < types.length; index++) {
            ComplicationType complicationType = types[index];
            if (type.name().equals(complicationType.name())) {
                return index;
            }
        }
        return type.ordinal();
    }

    /**
     * Builds a SpinnerEnumAdapter over the given enum array with the platform simple spinner item
     * layout; the raw types let any enum array be passed.
     */
    private ArrayAdapter getSpinnerAdapter(Enum[] array) {
        return new SpinnerEnumAdapter(getContext(),
                android.R.layout.simple_spinner_item,
                array);
    }

    /**
     * Routes one preference key to the view that shows it. Boolean switches read their stored
     * value with the default from the constants group that owns the key, ENABLE_NOTIFICATION
     * taking its default from PhoneConstants. Spinner keys delegate to setSpinnerDefaultValue,
     * colour keys set a button colour, goal keys rewrite the goal text. Keys with no case have no
     * effect.
     */
    private void setDataFromPreferenceToView(String key) {
        switch (key) {
            case "ENABLE_NOTIFICATION":
                enableNotification.setChecked(PreferencesUtil.getPrefs(getContext(), key, (Boolean) PhoneConstants.getInstance().getDefaultValue(key)));
                break;
            case "VIBRATE_HOUR":
                hourVibrate.setChecked(PreferencesUtil.getPrefs(getContext(), key, (Boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "24_DIGITAL_CLOCK":
                digital24FormatClock.setChecked(PreferencesUtil.getPrefs(getContext(), key, (Boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "LEADING_ZERO":
                mLeadingZero.setChecked(PreferencesUtil.getPrefs(getContext(), key, (Boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "FULL_AMBIENT":
                fullAmbient.setChecked(PreferencesUtil.getPrefs(getContext(), key, (Boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "COLOR_ON_TAP":
                colorOnTap.setChecked(PreferencesUtil.getPrefs(getContext(), key, (Boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "USE_ANIMATION":
                useAnimation.setChecked(PreferencesUtil.getPrefs(getContext(), key, (Boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "SHOW_TAP_INDICATOR":
                useTapIndicator.setChecked(PreferencesUtil.getPrefs(getContext(), key, (Boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "TRANSLUCENT_CARD":
                translucentCard.setChecked(PreferencesUtil.getPrefs(getContext(), key, (Boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "KEY_SHOW_HANDS":
                showHands.setChecked(PreferencesUtil.getPrefs(getContext(), key, (Boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "SECONDS_SMOOTH":
                smoothSeconds.setChecked(PreferencesUtil.getPrefs(getContext(), key, (Boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "SMALL_CARDS":
                smallPeekCard.setChecked(PreferencesUtil.getPrefs(getContext(), key, (Boolean) WatchConstants.getInstance().getDefaultValue(key)));
                break;
            case "BG_HOVER_NUMBER":
                setSpinnerDefaultValue(backgroundTypeSpinnerHelper);
                break;
            case "TEXT_INTERACTIVE_COLOR":
                // Text colours are stored as int colour values and read with the ColorConstants
                // default for the key.
                textColorBtn.setColor(PreferencesUtil.getPrefs(getContext(), key, (Integer) ColorConstants.getInstance().getDefaultValue(key)));
                break;
            case "TEXT_AMBIENT_COLOR":
                textColorAmbientBtn.setColor(PreferencesUtil.getPrefs(getContext(), key, (Integer) ColorConstants.getInstance().getDefaultValue(key)));
                break;
            case "PRESET_INTERACTIVE_COLOR":
                setSpinnerDefaultValue(backgroundInteractiveColorSpinnerHelper);
                break;
            case "PRESET_AMBIENT_COLOR":
                setSpinnerDefaultValue(backgroundAmbientColorSpinnerHelper);
                break;
            case "WEATHER_PROVIDER":
                setSpinnerDefaultValue(weatherProviderSpinnerHelper);
                break;
            case "WEATHER_UNIT":
                setSpinnerDefaultValue(weatherUnitSpinnerHelper);
                break;
            case "WEATHER_UPDATE_TIME":
                setSpinnerDefaultValue(weatherUpdateTimeSpinnerHelper);
                break;
            case "SCREEN_TIME":
                setSpinnerDefaultValue(screenTimesSpinnerHelper);
                break;
            case "GOOGLE_UPDATE_TIME":
                setSpinnerDefaultValue(fitUpdateTimeSpinnerHelper);
                break;
            case "DISTANCE_UNIT":
                // The label is set from the stored unit before the spinner selection, so both show
                // the same unit.
                DistanceUnit distanceUnit = GoogleFitConstants.getDistanceUnit(getContext());
                googleFitDistanceLblTextView.setText(distanceUnit.getShortCode());
                setSpinnerDefaultValue(fitDistanceUnitSpinnerHelper);
                break;
            case "KEY_GOALS_STEPS":
                // Once textWatcher is attached, writing this text triggers it, and the goal is
                // sent again through Sender.
                goalSteps.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            case "KEY_GOALS_WALKING":
                goalWalking.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            case "KEY_GOALS_RUNNING":
                goalRunning.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            case "KEY_GOALS_BIKING":
                goalBiking.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            case "KEY_GOALS_DISTANCE":
                goalDistance.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            case "KEY_GOALS_CALORIES":
                goalCalories.setText(String.valueOf(GoogleFitConstants.getGoals(getActivity(), key)));
                break;
            // Keys "0" to "3" are the complication positions: top, right, bottom and left.
            case "0":
                setSpinnerDefaultValue(complicationTopSpinnerHelper);
                break;
            case "1":
                setSpinnerDefaultValue(complicationRightSpinnerHelper);
                break;
            case "2":
                setSpinnerDefaultValue(complicationBottomSpinnerHelper);
                break;
            case "3":
                setSpinnerDefaultValue(complicationLeftSpinnerHelper);
                break;
        }
    }

    /**
     * Each component saves the new colour locally, updates its button and names the key; the
     * colour is then sent once under that key after the switch.
     */
    @Override
    public void onSelectColorPicker(int newColor, ColorPickerComponent component) {
        String configKey = "";
        switch (component) {
            case TEXT_INTERACTIVE:
                PreferencesUtil.savePrefs(getActivity(), "TEXT_INTERACTIVE_COLOR", newColor);
                configKey = "TEXT_INTERACTIVE_COLOR";
                textColorBtn.setColor(newColor);
                break;
            case TEXT_AMBIENT:
                PreferencesUtil.savePrefs(getActivity(), "TEXT_AMBIENT_COLOR", newColor);
                configKey = "TEXT_AMBIENT_COLOR";
                textColorAmbientBtn.setColor(newColor);
                break;
            case WATCH_INTERACTIVE:
                PreferencesUtil.savePrefs(getActivity(), "BG_INTERACTIVE_COLOR", newColor);
                configKey = "BG_INTERACTIVE_COLOR";
                backgroundColorInteractiveBtn.setColor(newColor);
                break;
            case WATCH_AMBIENT:
                PreferencesUtil.savePrefs(getActivity(), "BG_AMBIENT_COLOR", newColor);
                configKey = "BG_AMBIENT_COLOR";
                backgroundColorAmbientBtn.setColor(newColor);
                break;
        }

        Sender.sendData(getContext(), configKey, newColor);
    }

    @OnClick(R.id.btnRemoteInstall)
    public void sendRemoteInstallRequest() {
        // The toast is shown right after the request is issued and does not wait for any reply
        // from the wearable.
        Sender.sendRequestToOpenWearStore(getActivity());
        Toast.makeText(getContext(), "Sent a request to install app on the Wear Store. Please, check a wearable", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btnResetToDefault)
    public void showResetDataDialog() {
        // Only the positive button resets the settings; the negative button just dismisses the
        // dialog.
        new MaterialDialog.Builder(getActivity())
                .title(getResources().getString(R.string.reset_to_default_options_label))
                .content(R.string.reset_to_default_options)
                .positiveText(R.string.ok)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        resetDataToViews();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @OnClick(R.id.btnUpdateWeatherNow)
    public void updateWeatherNow() {
        Log.d(TAG, "updateWeatherNow: ");
        // Requests a single weather update right away, separate from the periodic update time
        // chosen in the spinner.
        UpdateWeatherService.startOneTime(true);
    }

    @OnClick(R.id.btnLoginGoogleFit)
    public void showGoogleFit() {
        startActivity(new Intent(getContext(), GoogleFitActivity.class));
    }

    /**
     * One handler for all four purchase buttons; it depends on mainActivity having been set in
     * onAttach.
     */
    @OnClick({R.id.btnPremium1, R.id.btnPremium2, R.id.btnPremium3, R.id.btnPremium4})
    public void buyPremium() {
        mainActivity.startPurchase();
    }

    @OnClick(R.id.btnMore)
    public void onClickMore() {
        mainActivity.showMarketingTab();
    }

    /**
     * Restores defaults on the phone first, then refreshes all views from them, then pushes every
     * preference to the watch. Because listeners are bound by now, switches that change state and
     * rewritten goal fields also send their single keys during the refresh.
     */
    public void resetDataToViews() {
        ConstantsDataUtil.restoreDataOnPhone(getContext());
        setDataToViews();
        ConstantsDataUtil.sendAllPreferencesDataToWatch(getContext());
    }

    /**
     * Used on load when premium is stored and when OnPremiumSetEvent arrives; both enable the
     * views and resend the flag to the watch.
     */
    private void unlockPremiumComponents() {
        lockUnlockViews(true);
        //unlock watchface also
        Sender.sendData(getActivity(), "EVANDER_BUY_PREMIUM", true);
    }

    /**
     * True hides the buy buttons (INVISIBLE keeps their space) and enables the premium-only
     * controls; false does the reverse. Controls not listed, such as the 24-hour, leading-zero,
     * animation, smooth-seconds and card switches, and the weather unit, screen time and
     * background spinners, stay enabled in both states.
     */
    private void lockUnlockViews(boolean unlock) {
        btnPremium1.setVisibility(unlock ? View.INVISIBLE : View.VISIBLE);
        btnPremium2.setVisibility(unlock ? View.INVISIBLE : View.VISIBLE);
        btnPremium3.setVisibility(unlock ? View.INVISIBLE : View.VISIBLE);
        btnPremium4.setVisibility(unlock?View.INVISIBLE:View.VISIBLE);
        //lock all checkbox, unlock if premium is bought
        fullAmbient.setEnabled(unlock);
        colorOnTap.setEnabled(unlock);
        useTapIndicator.setEnabled(unlock);
        showHands.setEnabled(unlock);
        enableNotification.setEnabled(unlock);
        hourVibrate.setEnabled(unlock);
        //lock all spinners, unlock if premium is bought
        complicationTopSpinner.setEnabled(unlock);
        complicationRightSpinner.setEnabled(unlock);
        complicationBottomSpinner.setEnabled(unlock);
        complicationLeftSpinner.setEnabled(unlock);

        weatherUpdateTimeSpinner.setEnabled(unlock);
        weatherProviderSpinner.setEnabled(unlock);

        locationTextView.setEnabled(unlock);

        btnGoogleFitSync.setEnabled(unlock);

        fitUpdateTimeSpinner.setEnabled(unlock);
        fitDistanceUnitSpinner.setEnabled(unlock);

        googleFitTextView.setEnabled(unlock);
        goalSteps.setEnabled(unlock);
        goalWalking.setEnabled(unlock);
        goalRunning.setEnabled(unlock);
        goalBiking.setEnabled(unlock);
        goalDistance.setEnabled(unlock);
        goalCalories.setEnabled(unlock);
    }

    /**
     * The label shows the automatic text when the stored location type is AUTOMATIC; otherwise it
     * shows the saved city name, or the fallback string when none is saved.
     */
    private void updateLocationData() {
        WeatherLocation location = WeatherConstants.getLocationType(getContext());
        Log.d(TAG, "updateLocationData() called with location: " + location);
        if (WeatherLocation.AUTOMATIC.equals(location)) {
            locationTextView.setText(R.string.automatic);
        } else {
            String cityName = PreferencesUtil.getPrefs(getActivity(), "SELECTED_CITY", "No selected city");
            locationTextView.setText(cityName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelected(OnLocationSelected locationEvent) {
        updateLocationData();
    }

    private void setLastWeatherUpdateTime() {
        // A stored -1 means no update yet, and the label keeps its current text; any other value
        // is treated as epoch milliseconds and formatted with simpledateformat.
        long time = PreferencesUtil.getPrefs(getActivity(), "LAST_WEATHER_UPDATE_TIME", -1l);
        if (time > -1) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            String lastUpdate = simpledateformat.format(cal.getTime());
            lastUpdateWeatherTime.setText(lastUpdate);
        }
    }

    private void updateGoogleFitTextView() {
        // Reads only the phone-side login flag; the default false shows the not-connected text.
        boolean isLoggedIn = PreferencesUtil.getPrefs(getContext(), "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE", false);
        googleFitTextView.setText(getString(isLoggedIn ? R.string.fit_connected : R.string.fit_not_connected));
    }

    /**
     * Only the two text colour buttons open a picker; any other view id leaves the dialog null and
     * nothing is shown. The picker starts at the currently stored colour and reports back to
     * onSelectColorPicker.
     */
    public void onColorChange(View view) {
        int selectedColor;
        ColorPickerDialog colorPickerDialog = null;
        switch (view.getId()) {
            case R.id.textColor:
                selectedColor = ColorConstants.getInstance().getColorByKey(getContext(), "TEXT_INTERACTIVE_COLOR");
                colorPickerDialog = new ColorPickerDialog(getActivity(),
                        selectedColor, R.string.background_color_picker,
                        ColorPickerComponent.TEXT_INTERACTIVE,
                        this);
                break;
            case R.id.textColorAmbient:
                selectedColor = ColorConstants.getInstance().getColorByKey(getContext(), "TEXT_AMBIENT_COLOR");
                colorPickerDialog = new ColorPickerDialog(getActivity(),
                        selectedColor, R.string.background_color_picker,
                        ColorPickerComponent.TEXT_AMBIENT,
                        this);
                break;
        }
        if (colorPickerDialog != null)
            colorPickerDialog.show();
    }

    @OnClick(R.id.btnFindLocation)
    public void showFindLocationDialog() {
        // The dialog opens first, then the soft keyboard is toggled on. The radio group reflects
        // the stored WEATHER_LOCATION, compared with the AUTOMATIC enum's string form and using
        // the WeatherConstants default when nothing is stored.
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(getContext().getString(R.string.find_location))
                .customView(R.layout.dialog_weather_location_chooser, false)
                .show();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        final View view = dialog.getCustomView();
        final EditText findLocationEdit = view.findViewById(R.id.location_query);
        RadioGroup group = view.findViewById(R.id.locationTypeRadioGroup);
        RadioButton automaticRadioButton = view.findViewById(R.id.automaticRadioBtn);
        RadioButton selectedLocationRadioButton = view.findViewById(R.id.selectedLocationRadioBtn);
        final ListView citiesResult = view.findViewById(android.R.id.list);
        if (WeatherLocation.AUTOMATIC.toString().equals(PreferencesUtil.getPrefs(this.getActivity(), "WEATHER_LOCATION", (String) WeatherConstants.getInstance().getDefaultValue("WEATHER_LOCATION")))) {
            group.check(R.id.automaticRadioBtn);
            findLocationEdit.setVisibility(View.INVISIBLE);
            citiesResult.setVisibility(View.INVISIBLE);
        } else {
            group.check(R.id.selectedLocationRadioBtn);
            findLocationEdit.setVisibility(View.VISIBLE);
            citiesResult.setVisibility(View.VISIBLE);
        }
        automaticRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Picking automatic saves the type, hides the keyboard for the window, refreshes
                // the label and closes the dialog; no city lookup is made.
                if (isChecked) {
                    PreferencesUtil.savePrefs(getContext(), "WEATHER_LOCATION", WeatherLocation.AUTOMATIC.toString());
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    updateLocationData();
                    dialog.dismiss();
                }
            }
        });
        selectedLocationRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Selecting this option saves nothing by itself; it only reveals the query field
                // and the results list.
                if (isChecked) {
                    findLocationEdit.setVisibility(View.VISIBLE);
                    findLocationEdit.setFocusable(true);
                    citiesResult.setVisibility(View.VISIBLE);
                }
            }
        });

        // A fresh adapter for each dialog replaces the field, so results posted through
        // mRestartLoaderHandler land in this dialog's list.
        cityAdapter = new CityAdapter(getActivity(), dialog, new ArrayList<>());
        citiesResult.setAdapter(cityAdapter);
        findLocationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Throttle: the latest text is stored on every change, but a lookup is queued only
                // if none is pending. Example: typing P, a and r within 500 ms queues one lookup
                // at the first key, which then runs with "Par"; a key typed after it fires queues
                // the next lookup.
                mQuery = s.toString();
                boolean isPreviousJobQueued = mRestartLoaderHandler.hasMessages(0);
                if (isPreviousJobQueued)
                    return;
                mRestartLoaderHandler.sendMessageDelayed(mRestartLoaderHandler.obtainMessage(0), QUERY_DELAY_MILLIS);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsChanged(OnSettingsChangeEvent settingsChangeEvent) {
        // Each changed key refreshes its view through the same switch used on load.
        for (String key : settingsChangeEvent.getKeys()) {
            setDataFromPreferenceToView(key);
            // For this key the phone's current time is saved as the update time, rather than any
            // value carried by the event, and the label is then redrawn.
            if ("LAST_WEATHER_UPDATE_TIME".equals(key)) {
                PreferencesUtil.savePrefs(getContext(), "LAST_WEATHER_UPDATE_TIME", System.currentTimeMillis());
                setLastWeatherUpdateTime();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPremiumPurchased(OnPremiumSetEvent onPremiumSetEvent) {
        // Same effect as a stored purchase found on load: views unlock and the premium flag is
        // sent to the watch.
        unlockPremiumComponents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherChanged(OnWeatherChangeEvent weatherChangeEvent) {
        setLastWeatherUpdateTime();
    }

    private void getAndStoreWatchfacesForMarketing() {
        // Retrofit runs the request in the background and delivers callbacks on the main thread on
        // Android, so the adapter is updated directly. Unsuccessful responses and failures leave
        // the list as it was; nothing is kept beyond the adapter.
        RetrofitHttpUtil.getService().getWatchfaces().enqueue(new Callback<List<Watch>>() {

            @Override
            public void onResponse(Call<List<Watch>> call, Response<List<Watch>> response) {
                if (response.isSuccessful()) {
                    List<Watch> body = response.body();
                    richFaceAdapter.addAll(body);
                }
            }

            @Override
            public void onFailure(Call<List<Watch>> call, Throwable t) {

            }
        });
    }

    /**
     * Called on load when premium is stored; it prompts only when the phone-side Fit flag is
     * false. Yes opens GoogleFitActivity, and No just closes the dialog.
     */
    public void showGoogleFitInfo() {
        boolean isLoggedIn = PreferencesUtil.getPrefs(getActivity(), "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE", false);
        if (!isLoggedIn) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Google Fit")
                    .setMessage(getString(R.string.info_google_fit_dialog))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().startActivity(new Intent(getActivity(), GoogleFitActivity.class));
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(R.drawable.ic_google_fit)
                    .show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
