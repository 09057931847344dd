/*
 * Runs the watch face through WatchHost with the Wearable data layer mocked. The tests set slot
 * types in preferences or send them as phone data, feed complication data, sensor events and taps,
 * then check the rendered frame pixel by pixel or check the list of texts it drew. Slot pixels are
 * compared only inside a square around the slot's placeholder, so changes elsewhere on the face do
 * not count.
 */
package watch.richface.androidwear.evander.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;

import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Arrays;

import watch.richface.androidwear.evander.WatchHost;
import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.util.PositionUtil;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.fit.StepHistory;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.weather.model.DayForecast;

/**
 * The complication slots, their taps, the sensors and the forecast and activity views, with the
 * face running (tap points in the 480 px layout of CoreWatchFace: LEFT slot 153,280, weather 258,101).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComplicationSlotsTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * A static mock opened in setUp must be closed in tearDown; Mockito refuses a second static
     * mock of the same class on the same thread.
     */
    private MockedStatic<Wearable> wearable;
    /**
     * Set by startWatch, which every test here calls, and destroyed in tearDown.
     */
    private WatchHost watch;

    @Before
    public void setUp() {
        wearable = WatchHost.mockDataLayer(mock(DataClient.class));
    }

    @After
    public void tearDown() {
        watch.destroy();
        wearable.close();
    }

    private void startWatch() {
        // Called after premium and slot preferences are saved, so the face starts with them.
        watch = new WatchHost();
        // The hands sweep over the slots; without them a slot's pixels change only with its content.
        ConfigData.get().showHands = false;
    }

    private static ComplicationData shortText(String text, PendingIntent tapAction) {
        return new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText(text)).setTapAction(tapAction).build();
    }

    /**
     * Picks the slot's type as the picker saves it; the slot rebuilds on its next data update.
     */
    private void setSlot(ComplicationPosition slot, ComplicationType type) {
        // The slot key maps to the type name as a string, the same form the picker saves.
        PreferencesUtil.savePrefs(context, slot.getKeyValue(), type.name());
        // Placeholder data; it only gives the slot an update so it rebuilds with the new type.
        watch.sendComplicationData(slot.ordinal(), shortText("12k", null));
    }

    /**
     * Pixels of the slot's area that differ between the empty slot and the slot of that type.
     */
    private int slotPixelsDrawn(ComplicationPosition slot, ComplicationType type) {
        // The empty slot is rendered first as the baseline, then the slot with the type, and the
        // two frames are compared.
        setSlot(slot, ComplicationType.NONE);
        Bitmap empty = watch.frame();
        setSlot(slot, type);
        return slotPixelsChanged(slot, empty, watch.frame());
    }

    private int slotPixelsChanged(ComplicationPosition slot, Bitmap empty, Bitmap drawn) {
        // The placeholder position is an offset from the face centre in layout units, scaled to
        // pixels.
        float scale = WatchModel.get().getScale();
        Position position = PositionUtil.getInstance().getPosition("placeHolder_" + slot.getKeyValue());
        int centreX = Math.round(WatchModel.get().getCenterX() + position.getX() * scale);
        int centreY = Math.round(WatchModel.get().getCenterY() + position.getY() * scale);
        // Half the side of the compared square; at scale 1 it is 55, so 110 by 110, or 12,100
        // pixels, are scanned.
        int half = Math.round(55 * scale);
        int changed = 0;
        for (int x = centreX - half; x < centreX + half; x++) {
            for (int y = centreY - half; y < centreY + half; y++) {
                if (empty.getPixel(x, y) != drawn.getPixel(x, y)) changed++;
            }
        }
        return changed;
    }

    @Test
    public void eachSlotTypeDrawsInItsSlot() {
        // Premium is bought before the face starts, so all slots are active.
        WatchHost.buyPremium(context);
        startWatch();
        for (ComplicationType type : ComplicationType.values()) {
            // The pickers offer neither WEATHER nor STOPWATCH for a slot; NONE is the empty slot.
            if (type == ComplicationType.NONE || type == ComplicationType.WEATHER || type == ComplicationType.STOPWATCH) continue;
            // The type name is the failure message, so a failing run shows which type drew
            // nothing.
            assertTrue(type.name(), slotPixelsDrawn(ComplicationPosition.LEFT, type) > 0);
        }
    }

    @Test
    public void slotTypeFromThePhoneShowsOnTheVisibleFace() {
        WatchHost.buyPremium(context);
        // TOP starts as NONE, so the first frame is the empty baseline.
        PreferencesUtil.savePrefs(context, ComplicationPosition.TOP.getKeyValue(), ComplicationType.NONE.name());
        startWatch();
        Bitmap empty = watch.frame();

        PutDataMapRequest request = PutDataMapRequest.create("/evander_wear_settings_data");
        request.getDataMap().putString(ComplicationPosition.TOP.getKeyValue(), ComplicationType.WATCH_BATTERY.name());
        // The phone data change reaches the running face through the connection service, and the
        // next frame shows the battery slot.
        Robolectric.setupService(WearConnectionService.class).onDataChanged(WatchHost.changedItem(request.asPutDataRequest()));

        assertTrue(slotPixelsChanged(ComplicationPosition.TOP, empty, watch.frame()) > 0);
    }

    @Test
    public void freeUsersSeeTheLeftSlotOnly() {
        startWatch();
        // Without premium, TOP and BOTTOM draw nothing for a type that does draw in LEFT.
        assertEquals(0, slotPixelsDrawn(ComplicationPosition.TOP, ComplicationType.COFFEE_COUNTER));
        assertEquals(0, slotPixelsDrawn(ComplicationPosition.BOTTOM, ComplicationType.COFFEE_COUNTER));
        assertTrue(slotPixelsDrawn(ComplicationPosition.LEFT, ComplicationType.COFFEE_COUNTER) > 0);
    }

    @Test
    public void externalShortTextIsDrawnAndItsTapActionSent() {
        WatchHost.buyPremium(context);
        startWatch();
        Intent action = new Intent(context, CoreWatchFace.class).setAction("provider.TAP");
        // A service PendingIntent with its own action, so the started service shows that the
        // slot's tap action was sent.
        PendingIntent tapAction = PendingIntent.getService(context, 0, action, PendingIntent.FLAG_IMMUTABLE);
        PreferencesUtil.savePrefs(context, ComplicationPosition.LEFT.getKeyValue(), ComplicationType.EXTERNAL.name());

        watch.sendComplicationData(ComplicationPosition.LEFT.ordinal(), shortText("12k", tapAction));
        watch.frame();
        assertTrue(watch.texts.contains("12k"));

        // The tap at 153,280 hits the LEFT slot.
        watch.tap(153, 280);
        assertEquals("provider.TAP", shadowOf(context).getNextStartedService().getAction());
    }

    @Test
    public void externalNoPermissionWithoutTextIsDrawn() {
        WatchHost.buyPremium(context);
        PreferencesUtil.savePrefs(context, ComplicationPosition.LEFT.getKeyValue(), ComplicationType.EXTERNAL.name());
        startWatch();
        watch.sendComplicationData(ComplicationPosition.LEFT.ordinal(), new ComplicationData.Builder(ComplicationData.TYPE_NO_PERMISSION).build());
        watch.frame();
        // Data without text still draws, as an empty string, rather than leaving the slot out.
        assertTrue(watch.texts.contains(""));
    }

    @Test
    public void externalRangedValueFillsItsShareOfTheRange() {
        WatchHost.buyPremium(context);
        PreferencesUtil.savePrefs(context, ComplicationPosition.LEFT.getKeyValue(), ComplicationType.EXTERNAL.name());
        startWatch();
        // 50 of 0 to 100 and 5 of 0 to 10 are both half the range, so the frames should match
        // where they are compared.
        watch.sendComplicationData(ComplicationPosition.LEFT.ordinal(), ranged(50, 0, 100));
        Bitmap half = watch.frame();
        watch.sendComplicationData(ComplicationPosition.LEFT.ordinal(), ranged(5, 0, 10));
        assertEquals(0, slotPixelsChanged(ComplicationPosition.BOTTOM, half, watch.frame()));
    }

    private static ComplicationData ranged(float value, float min, float max) {
        return new ComplicationData.Builder(ComplicationData.TYPE_RANGED_VALUE)
                .setValue(value).setMinValue(min).setMaxValue(max).build();
    }

    @Test
    public void coffeeTapRaisesTheCounter() {
        WatchHost.buyPremium(context);
        PreferencesUtil.savePrefs(context, ComplicationPosition.LEFT.getKeyValue(), ComplicationType.COFFEE_COUNTER.name());
        startWatch();
        // The counter is read before the tap, so the check does not depend on its starting value.
        int coffee = ConfigData.get().currentCoffee;
        watch.tap(153, 280);
        assertEquals(coffee + 1, ConfigData.get().currentCoffee);
    }

    @Test
    public void heartRateReadingIsDrawnInItsSlot() {
        WatchHost.buyPremium(context);
        PreferencesUtil.savePrefs(context, ComplicationPosition.LEFT.getKeyValue(), ComplicationType.HEART_RATE.name());
        SensorManager sensorManager = context.getSystemService(SensorManager.class);
        // The sensor and the permission are set up before the face starts.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_HEART_RATE));
        shadowOf(context).grantPermissions(Manifest.permission.BODY_SENSORS);
        startWatch();

        // The slot is tapped before the reading is sent, and the drawn text is expected to show
        // the 72 from that event.
        watch.tap(153, 280);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{72}).build());

        watch.frame();
        assertTrue(watch.texts.contains("72"));
    }

    @Test
    public void forecastViewDrawsFourDays() {
        WatchHost.buyPremium(context);
        startWatch();
        ConfigData.get().weatherUnit = "CELSIUS";
        // One day in milliseconds: 86,400,000.
        long day = 24 * 3600 * 1000L;
        for (int i = 1; i <= 4; i++) {
            // Day i is i days ahead, with values 10+i and 30+i, giving texts 11° to 14° and 31° to
            // 34°.
            ConfigData.get().currentWeatherData.dayForecasts.add(new DayForecast(System.currentTimeMillis() + i * day, 10 + i, 30 + i, i));
        }
        // The tap at 258,101 opens the forecast view.
        watch.tap(258, 101);
        watch.frame();
        assertTrue(watch.texts.containsAll(Arrays.asList("31°", "32°", "33°", "34°", "11°", "14°")));
    }

    @Test
    public void stepsViewDrawsItsBars() {
        WatchHost.buyPremium(context);
        PreferencesUtil.savePrefs(context, ComplicationPosition.LEFT.getKeyValue(), ComplicationType.FIT_STEPS.name());
        startWatch();
        FitnessDataSummary fit = new FitnessDataSummary();
        long day = 24 * 3600 * 1000L;
        int[] steps = {1234, 5678, 9012};
        DailyFitnessDataSummary[] days = new DailyFitnessDataSummary[steps.length];
        for (int i = 0; i < steps.length; i++) {
            // Each day covers [i days, i+1 days) from the epoch and holds one step count.
            days[i] = new DailyFitnessDataSummary(i * day, (i + 1) * day);
            days[i].setSteps(new StepHistory(steps[i]));
        }
        fit.setDataSummaries(Arrays.asList(days));
        ConfigData.get().fitnessDataSummary = fit;

        // Tapping the LEFT slot, set to FIT_STEPS, opens the steps view, which labels its bars
        // with the counts.
        watch.tap(153, 280);
        watch.frame();
        assertTrue(watch.texts.containsAll(Arrays.asList("1234", "5678", "9012")));
    }
}
