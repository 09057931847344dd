/*
 * Drives a CoreWatchFace engine hosted by WatchHost under Robolectric with native graphics,
 * tapping fixed points and rendering frames, then checks the shared ConfigData singleton, saved
 * preferences and the data items sent through a mocked DataClient. Each test arranges preferences
 * or premium state first and then builds its own WatchHost; tearDown destroys that host and closes
 * the static Wearable mock that setUp opens. Two tests build a background and a forecast chart
 * component directly rather than going through the face, so their colours and scale come only from
 * the singletons the test sets.
 */
package watch.richface.androidwear.evander.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.evander.WatchHost;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.BackgroundComponent;
import watch.richface.androidwear.evander.ui.component.ForecastChartComponent;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.weather.model.DayForecast;

/**
 * The face's taps on the clock view, its colours and its forecast and totals views (tap points in
 * the 480 px layout of CoreWatchFace).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreWatchFaceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every data item the face sends ends up as a call on this mock, where tests capture it.
     */
    private final DataClient dataClient = mock(DataClient.class);
    /**
     * Static mock of Wearable, bound to the test thread; it must be closed after each test,
     * because Mockito refuses to open a second static mock of the same class while one is still
     * active.
     */
    private MockedStatic<Wearable> wearable;
    private WatchHost watch;

    @Before
    public void setUp() {
        // WatchHost wires the Wearable static mock to dataClient; the handle it returns is the one
        // closed in tearDown.
        wearable = WatchHost.mockDataLayer(dataClient);
    }

    @After
    public void tearDown() {
        // Every test must assign watch, because tearDown calls destroy on it unconditionally and
        // would throw a NullPointerException otherwise.
        watch.destroy();
        wearable.close();
    }

    @Test
    public void lockerTapTogglesLockForPremiumOnly() {
        watch = new WatchHost();
        // Point 407,172 in the 480 px layout is the lock control; with no premium bought, the tap
        // leaves locked false.
        watch.tap(407, 172);
        assertFalse(ConfigData.get().locked);

        // The same host is kept after buying premium, so the face must read the premium state when
        // the tap happens, not only when it was built.
        WatchHost.buyPremium(context);
        watch.tap(407, 172);
        assertTrue(ConfigData.get().locked);
        // A second tap clears the lock again, so the control toggles rather than only setting.
        watch.tap(407, 172);
        assertFalse(ConfigData.get().locked);
    }

    @Test
    public void weatherTapShowsForecastAndBackReturnsToClock() {
        WatchHost.buyPremium(context);
        watch = new WatchHost();
        // The weather area switches the view to the forecast; premium is bought before the host is
        // built.
        watch.tap(258, 101);
        assertEquals(WatchOption.FORECAST, ConfigData.get().viewOption);
        // Point 245,366 is the control that returns from the forecast view to the clock.
        watch.tap(245, 366);
        assertEquals(WatchOption.CLOCK, ConfigData.get().viewOption);
    }

    @Test
    public void centreTapStepsColourPresetAndSavesIt() {
        // COLOR_ON_TAP enables colour stepping on a centre tap; it is saved before the host is
        // built.
        PreferencesUtil.savePrefs(context, "COLOR_ON_TAP", true);
        WatchHost.buyPremium(context);
        watch = new WatchHost();
        // The expected preset is derived from whatever preset the host started with, so the test
        // holds for any saved starting value below the last one.
        int next = ConfigData.get().presetId + 1;

        watch.tap(218, 220);

        assertEquals(next, ConfigData.get().presetId);
        // The default of -1 makes a missing preference fail the check instead of matching a preset
        // number.
        assertEquals(next, PreferencesUtil.getPrefs(context, "PRESET_INTERACTIVE_COLOR", -1));
        ArgumentCaptor<PutDataRequest> sent = ArgumentCaptor.forClass(PutDataRequest.class);
        // atLeastOnce tolerates other items being sent; getValue returns the last captured
        // request, so the preset item must be the last one sent.
        verify(dataClient, atLeastOnce()).putDataItem(sent.capture());
        assertEquals(next, DataMap.fromByteArray(sent.getValue().getData()).getInt("PRESET_INTERACTIVE_COLOR", -1));

        // from the last preset the next tap wraps to the first
        ConfigData.get().presetId = PresetColor.values().length - 1;
        watch.tap(218, 220);
        assertEquals(0, ConfigData.get().presetId);
    }

    @Test
    public void presetPickedInTheWatchSettingsShowsWhenTheFaceIsBack() {
        watch = new WatchHost();
        // Hiding the face, changing the saved preset and showing it again mirrors a settings
        // change made while the face is hidden; the face must reload the preset on becoming
        // visible.
        watch.engine.onVisibilityChanged(false);
        PreferencesUtil.savePrefs(context, "PRESET_INTERACTIVE_COLOR", 3);
        watch.engine.onVisibilityChanged(true);
        assertEquals(3, ConfigData.get().presetId);
    }

    @Test
    public void hourMaskHasTwoDigitsIn24HourModeWithoutLeadingZero() {
        PreferencesUtil.savePrefs(context, "24_DIGITAL_CLOCK", true);
        PreferencesUtil.savePrefs(context, "LEADING_ZERO", false);
        watch = new WatchHost();
        watch.frame();
        // The mask 88:88 has two digits for the hour even though LEADING_ZERO is off, because in
        // 24-hour mode an hour can need two digits.
        assertTrue(watch.texts.contains("88:88"));
    }

    @Test
    public void stopwatchShowsItsTimeOnThePremiumClock() {
        WatchHost.buyPremium(context);
        watch = new WatchHost();
        watch.frame();
        // The stopwatch starts at zero, so a premium clock frame must include the reading
        // 00:00:00.
        assertTrue(watch.texts.contains("00:00:00"));
    }

    @Test
    public void backgroundBuiltWhileInteractivePaintsTheInteractivePreset() {
        watch = new WatchHost();
        // Distinct interactive and ambient presets let the pixel check tell which one the
        // background used.
        ConfigData.get().presetId = PresetColor.PRESET_COLOR_2.ordinal();
        ConfigData.get().presetAmbientId = PresetColor.PRESET_COLOR_3.ordinal();

        // a background built while the watch is interactive paints the interactive preset (built
        // alone here: the face sets every component's colours again once all are built)
        BackgroundComponent background = new BackgroundComponent(context);
        background.initComponent(null);
        Bitmap drawn = Bitmap.createBitmap(WatchHost.SIZE, WatchHost.SIZE, Bitmap.Config.ARGB_8888);
        // The top-left pixel must carry preset 2's background colour, not preset 3's.
        background.draw(new Canvas(drawn), false);
        assertEquals(PresetColor.PRESET_COLOR_2.getBgColor(), drawn.getPixel(0, 0));
    }

    @Test
    public void forecastPointsScaleWithTheFace() {
        watch = new WatchHost();
        // One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
        long day = 24 * 3600 * 1000L;
        for (int i = 1; i <= 4; i++) {
            // Four forecasts, one for each of the next four days, with every value rising by one
            // per day.
            ConfigData.get().currentWeatherData.dayForecasts.add(new DayForecast(System.currentTimeMillis() + i * day, 10 + i, 30 + i, i));
        }
        List<Float> atOne = forecastPointHeights(1f);
        List<Float> atTwo = forecastPointHeights(2f);
        assertFalse(atOne.isEmpty());
        assertEquals(atOne.size(), atTwo.size());
        for (int i = 0; i < atOne.size(); i++) {
            // Each point's y position must double with the scale, within 0.01; for example a point
            // drawn at y = 40 at scale 1 must sit at y = 80 at scale 2.
            assertEquals(2 * atOne.get(i), atTwo.get(i), 0.01f);
        }
    }

    /**
     * Sets the global scale on WatchModel, builds a fresh chart so it starts from that scale, and
     * records the y centre of every circle drawn; the 1 × 1 bitmap is only a drawing target, since
     * nothing is read back from it.
     */
    private List<Float> forecastPointHeights(float scale) {
        WatchModel.get().setScale(scale);
        ForecastChartComponent forecast = new ForecastChartComponent(context);
        forecast.initComponent(null);
        List<Float> heights = new ArrayList<>();
        forecast.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                heights.add(cy);
            }
        }, false);
        return heights;
    }

    @Test
    public void weekViewWithNoSummaryShowsNoneOfTodaysTotals() {
        watch = new WatchHost();
        ConfigData.get().currentSteps = 4321;
        ConfigData.get().viewOption = WatchOption.TODAY_VIEW;
        watch.frame();
        // The today view shows the current step count as plain text.
        assertTrue(watch.texts.contains("4321"));

        ConfigData.get().viewOption = WatchOption.WEEK_VIEW;
        watch.frame();
        // The week view draws from a weekly summary, and with none present it must not fall back
        // to today's 4321 steps.
        assertFalse(watch.texts.contains("4321"));
    }
}
