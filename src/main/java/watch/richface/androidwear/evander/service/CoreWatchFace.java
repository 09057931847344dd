/*
 * Draws a watch face from a fixed set of components and turns taps on it into actions, with the
 * shared ConfigData singleton deciding what is shown and what reacts. onCreateComponents registers
 * the components, onInitComponents builds the rectangular tap areas, onDraw picks which components
 * to paint for the current mode, and onTapCommand matches a tap against every area. Drawing and
 * tapping both read viewOption, premium status, fullAmbient and the locked flag from ConfigData.
 * Taps change that state through setOptionView, counters or the lock, then call invalidate or
 * reload data so the next frame shows the change.
 */
package watch.richface.androidwear.evander.service;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.evander.activity.BodySensorPermissionActivity;
import watch.richface.androidwear.evander.activity.StepsPermissionActivity;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.ActivityViewComponent;
import watch.richface.androidwear.evander.ui.component.BackComponent;
import watch.richface.androidwear.evander.ui.component.BackgroundComponent;
import watch.richface.androidwear.evander.ui.component.ForecastChartComponent;
import watch.richface.androidwear.evander.ui.component.HourAnalogComponent;
import watch.richface.androidwear.evander.ui.component.LockerComponent;
import watch.richface.androidwear.evander.ui.component.TotalViewComponent;
import watch.richface.androidwear.evander.ui.component.base.Component;
import watch.richface.androidwear.evander.ui.component.complication.ComplicationComponent;
import watch.richface.androidwear.evander.ui.component.complication.DateComponent;
import watch.richface.androidwear.evander.ui.component.complication.FreeBuiltInStepsComponent;
import watch.richface.androidwear.evander.ui.component.complication.FreeDateComponent;
import watch.richface.androidwear.evander.ui.component.complication.HourDigitalComponent;
import watch.richface.androidwear.evander.ui.component.complication.StopwatchComponent;
import watch.richface.androidwear.evander.ui.component.complication.WaterCounterComponent;
import watch.richface.androidwear.evander.ui.component.complication.WeatherComponent;
import watch.richface.androidwear.evander.util.ColorPalletUtil;
import watch.richface.androidwear.evander.util.RectBuilder;
import watch.richface.androidwear.evander.util.TapPosition;
import watch.richface.androidwear.evander.util.WearDeviceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.util.Sender;

public class CoreWatchFace extends WatchFace {

    private static final String TAG = "CoreWatchFace";

    /**
     * Registered components, returned as the live list by getComponents and scanned in order by
     * findComponentByPosition; onDestroy empties it.
     */
    List<Component> components = new ArrayList<>();


    /**
     * Tap rectangles filled by onInitComponents. onTapCommand checks every entry without stopping
     * at the first hit, so a point inside two overlapping rectangles triggers both actions.
     */
    List<TapPosition> tapPositions = new ArrayList<>();

    /**
     * Each component is built at construction with this face as its owner, before
     * onCreateComponents registers any of them.
     */
    BackComponent backComponent = new BackComponent(this);
    LockerComponent lockerComponent = new LockerComponent(this);
    BackgroundComponent backgroundComponent = new BackgroundComponent(this);
    HourAnalogComponent hourComponent = new HourAnalogComponent(this);
    HourDigitalComponent hourDigitalComponent = new HourDigitalComponent(this, null);
    ForecastChartComponent forecastComponent = new ForecastChartComponent(this);
    ActivityViewComponent activityViewComponent = new ActivityViewComponent(this);
    TotalViewComponent totalViewComponent = new TotalViewComponent(this);
    DateComponent dateComponent = new DateComponent(this, null);
    WeatherComponent weatherComponent = new WeatherComponent(this, null);
    StopwatchComponent stopwatchComponent = new StopwatchComponent(this, null);
    FreeBuiltInStepsComponent freeBuiltInStepsComponent = new FreeBuiltInStepsComponent(this, null);
    /**
     * Shown only in ambient mode when fullAmbient is off, where it takes the place of the full
     * date, weather and left complication.
     */
    FreeDateComponent freeDateComponent = new FreeDateComponent(this, ComplicationPosition.TOP);

    /**
     * Only the TOP, BOTTOM and LEFT slots are created here. A RIGHT tap reaches a slot only if
     * some other registered component reports the RIGHT position; otherwise
     * findComponentByPosition returns null and the tap just logs.
     */
    ComplicationComponent topComplication = new ComplicationComponent(this, ComplicationPosition.TOP);
    ComplicationComponent bottomComplication = new ComplicationComponent(this, ComplicationPosition.BOTTOM);
    ComplicationComponent leftComplication = new ComplicationComponent(this, ComplicationPosition.LEFT);


    /**
     * Registration order matters for findComponentByPosition, which returns the first match.
     * topComplication is added before freeDateComponent, so a TOP lookup reaches the real
     * complication slot first.
     */
    @Override
    protected void onCreateComponents() {
        addComponent(backgroundComponent);
        addComponent(topComplication);
        addComponent(bottomComplication);
        addComponent(leftComplication);
        addComponent(weatherComponent);
        addComponent(stopwatchComponent);
        addComponent(dateComponent);
        addComponent(hourDigitalComponent);
        addComponent(forecastComponent);
        addComponent(activityViewComponent);
        addComponent(totalViewComponent);
        addComponent(lockerComponent);
        addComponent(hourComponent);
        addComponent(backComponent);
        addComponent(freeBuiltInStepsComponent);
        addComponent(freeDateComponent);
    }


    /**
     * super runs first, then each tap area is built from a pair of design values passed to
     * RectBuilder together with the watch model's scale, so the same layout values serve screens
     * of different sizes.
     */
    @Override
    public void onInitComponents() {
        super.onInitComponents();

        // Tap areas; ids: 1 top, 2 right, 3 bottom, 4 left, 2000 color change, 2002 top left,
        // 2007 locker, 2010 back, 2011 weather, 2013 stopwatch, 2014 alarm
        tapPositions.add(new TapPosition(RectBuilder.createRect(218, 220, WatchModel.get().getScale()), TapPosition.CENTER));
        // Position ids are matched in onTapCommand; changing one here needs the same change in
        // the switch there.
        tapPositions.add(new TapPosition(RectBuilder.createRect(146, 89, WatchModel.get().getScale()), TapPosition.TOP));
        // Start and stop for a stopwatch complication in the TOP slot, separate from the TOP area
        // that runs the slot's normal action.
        tapPositions.add(new TapPosition(RectBuilder.createRect(138, 139, WatchModel.get().getScale()), TapPosition.TOP_LEFT));
        // The face has no RIGHT complication slot, so this area only acts if
        // findComponentByPosition finds a component for RIGHT.
        tapPositions.add(new TapPosition(RectBuilder.createRect(318, 277, WatchModel.get().getScale()), TapPosition.RIGHT));
        tapPositions.add(new TapPosition(RectBuilder.createRect(141, 156, WatchModel.get().getScale()), TapPosition.BOTTOM));
        tapPositions.add(new TapPosition(RectBuilder.createRect(153, 280, WatchModel.get().getScale()), TapPosition.LEFT));

        // The locker area is the only one that still reacts while the face is locked.
        tapPositions.add(new TapPosition(RectBuilder.createRect(407, 172, WatchModel.get().getScale()), TapPosition.LOCKER));

        // Opens the forecast view, but only while the clock view is showing.
        tapPositions.add(new TapPosition(RectBuilder.createRect(258, 101, WatchModel.get().getScale()), TapPosition.WEATHER));
        // Opens the stopwatch in the clock view; this area is different from the stopwatch
        // complication handled through TOP_LEFT.
        tapPositions.add(new TapPosition(RectBuilder.createRect(360, 280, WatchModel.get().getScale()), TapPosition.STOPWATCH));
        // Registered under the TIMER id; onTapCommand sends it to openAlarm in the clock view.
        tapPositions.add(new TapPosition(RectBuilder.createRect(260, 300, WatchModel.get().getScale()), TapPosition.TIMER));

        // Returns any non-clock view to the clock. onDraw shows backComponent in every view except
        // CLOCK.
        tapPositions.add(new TapPosition(RectBuilder.createRect(245, 366, WatchModel.get().getScale()), TapPosition.BACK));
    }


    /**
     * backgroundComponent is always painted first so that every other component draws over it.
     * After that, the ambient flag chooses between the full interactive layout and the reduced
     * ambient layout.
     */
    @Override
    protected void onDraw(Canvas canvas, Rect bounds, boolean isAmbient) {
        backgroundComponent.draw(canvas, isAmbient());
        if (!isAmbient) {


            // Only one view is painted at a time. The six activity options share
            // activityViewComponent, and the three period views share totalViewComponent.
            switch (ConfigData.get().viewOption) {
                case CLOCK:
                    hourDigitalComponent.draw(canvas, isAmbient());
                    dateComponent.draw(canvas, isAmbient());
                    weatherComponent.draw(canvas, isAmbient());
                    leftComplication.draw(canvas, isAmbient());
                    lockerComponent.draw(canvas, isAmbient());
                    // Premium shows the stopwatch and the top and bottom complications; the free
                    // version shows built-in steps in their place, so exactly one of these two
                    // branches draws.
                    if (ConfigData.get().isPremium()) {
                        stopwatchComponent.draw(canvas, isAmbient());
                        topComplication.draw(canvas, isAmbient());
                        bottomComplication.draw(canvas, isAmbient());
                    }
                    if (!ConfigData.get().isPremium()) {
                        freeBuiltInStepsComponent.draw(canvas, isAmbient());
                    }
                    // The analog hands are drawn last in the clock view so they sit above every
                    // complication.
                    hourComponent.draw(canvas, isAmbient());
                    break;
                case FORECAST:
                    forecastComponent.draw(canvas, isAmbient());
                    lockerComponent.draw(canvas, isAmbient());
                    break;
                case ACTIVITY_WALKING:
                case ACTIVITY_RUNNING:
                case ACTIVITY_BIKING:
                case STEPS:
                case CALORIES:
                case DISTANCE:
                    activityViewComponent.draw(canvas, isAmbient());
                    lockerComponent.draw(canvas, isAmbient());
                    break;
                // Unlike the other views, the period views draw no lockerComponent.
                case TODAY_VIEW:
                case WEEK_VIEW:
                case MONTH_VIEW:
                    totalViewComponent.draw(canvas, isAmbient());
                    break;
            }
            // Every non-clock view gets the back button, which pairs with the BACK tap area that
            // returns to CLOCK.
            if (!WatchOption.CLOCK.equals(ConfigData.get().viewOption))
                backComponent.draw(canvas, isAmbient());
        } else {
            // In ambient mode, fullAmbient together with premium adds the locker, complications
            // and stopwatch. For example, with the free version and fullAmbient off, only the
            // background, the digital hour and freeDateComponent are drawn.
            if (ConfigData.get().fullAmbient && ConfigData.get().isPremium()) {
                lockerComponent.draw(canvas, isAmbient());
                bottomComplication.draw(canvas, isAmbient());
                topComplication.draw(canvas, isAmbient());
            }

            if (!ConfigData.get().isPremium() && ConfigData.get().fullAmbient) {
                freeBuiltInStepsComponent.draw(canvas, isAmbient());
            }

            if (ConfigData.get().fullAmbient && ConfigData.get().isPremium())
                stopwatchComponent.draw(canvas, isAmbient());
            // The digital hour is the one element drawn in every ambient combination.
            hourDigitalComponent.draw(canvas, isAmbient());

            if (ConfigData.get().fullAmbient) {
                weatherComponent.draw(canvas, isAmbient());
                leftComplication.draw(canvas, isAmbient());
                dateComponent.draw(canvas, isAmbient());
            } else {
                freeDateComponent.draw(canvas, isAmbient());
            }

            // The analog hands appear in ambient mode only with fullAmbient on, and again they
            // come last so they cover the rest.
            if (ConfigData.get().fullAmbient)
                hourComponent.draw(canvas, isAmbient());

        }


    }

    /**
     * Only plain taps (TAP_TYPE_TAP) are handled; any other tap type falls through the outer
     * switch and does nothing.
     */
    @Override
    protected void onTapCommand(int tapType, int x, int y, long eventTime) {
        switch (tapType) {
            case TAP_TYPE_TAP:
                Log.d(TAG, "Tap X: " + x + ", Tap Y:" + y);

                for (TapPosition tapPosition : tapPositions) {
                    if (tapPosition.isTouched(x, y)) {
                        // While ConfigData.locked is set, a touched area is ignored unless it is
                        // the locker area itself, so unlocking stays possible.
                        if (!ConfigData.get().locked || TapPosition.LOCKER == tapPosition.positionId) {

                            // All tap actions, the locker toggle included, run only for premium;
                            // on the free version a tap only produces the coordinate log line.
                            if (ConfigData.get().isPremium()) {
                                switch (tapPosition.positionId) {
                                    case TapPosition.TOP:
                                        Log.d(TAG, "onTapCommand: TOP");
                                        // Most areas act only in the CLOCK view, because their
                                        // targets are drawn only there.
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption))
                                            getActionComplicationOnTap(ComplicationPosition.TOP);
                                        break;
                                    case TapPosition.TOP_LEFT:
                                        Log.d(TAG, "onTapCommand: TOP_LEFT");
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption))
                                            stopWatchStartOrStop(ComplicationPosition.TOP);
                                        break;
                                    case TapPosition.LEFT:
                                        Log.d(TAG, "onTapCommand: LEFT");
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption))
                                            getActionComplicationOnTap(ComplicationPosition.LEFT);
                                        break;
                                    case TapPosition.RIGHT:
                                        Log.d(TAG, "onTapCommand: RIGHT");
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption))
                                            getActionComplicationOnTap(ComplicationPosition.RIGHT);
                                        break;
                                    case TapPosition.BOTTOM:
                                        Log.d(TAG, "onTapCommand: BOTTOM");
                                        // Outside the clock view the bottom area works as a second
                                        // back button and returns to CLOCK.
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption))
                                            getActionComplicationOnTap(ComplicationPosition.BOTTOM);
                                        else
                                            setOptionView(WatchOption.CLOCK);
                                        break;
                                    case TapPosition.BACK:
                                        Log.d(TAG, "onTapCommand: BACK");
                                        setOptionView(WatchOption.CLOCK);
                                        break;
                                    case TapPosition.LOCKER:
                                        Log.d(TAG, "onTapCommand: LOCKER");
                                        // The lock flag is flipped in the shared config, and
                                        // invalidate asks for a redraw so the locker component can
                                        // show the new state.
                                        ConfigData.get().locked = !ConfigData.get().locked;
                                        invalidate();
                                        break;
                                    case TapPosition.WEATHER:
                                        Log.i(TAG, "onTapCommand: WEATHER");
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption))
                                            showForecast();
                                        break;
                                    case TapPosition.CENTER:
                                        Log.d(TAG, "onTapCommand: COLOR_CHANGE");
                                        // Changing the palette by tapping the centre happens only
                                        // when colorOnTap is enabled.
                                        if (ConfigData.get().colorOnTap)
                                            setColorPallet();
                                        break;
                                    case TapPosition.STOPWATCH:
                                        Log.d(TAG, "onTapCommand: STOPWATCH");
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption))
                                            openStopwatch();
                                        break;
                                    case TapPosition.TIMER:
                                        Log.d(TAG, "onTapCommand: STOPWATCH");
                                        if (WatchOption.CLOCK.equals(ConfigData.get().viewOption))
                                            openAlarm();
                                        break;
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Acts only when the slot's type name is STOPWATCH and the slot has a selected component. In
     * that case the selected component is cast to StopwatchComponent, so that type has to hold
     * whatever the slot selected for STOPWATCH.
     */
    private void stopWatchStartOrStop(ComplicationPosition position) {
        ComplicationComponent complicationComponent = findComponentByPosition(position);
        if (complicationComponent == null) {
            Log.d(TAG, "stopWatchStartOrStop: no found stopwatch complication for " + position);
            return;
        }

        String typeIdAsString = complicationComponent.getComplicationTypeEnumName();
        if (ComplicationType.STOPWATCH.toString().equals(typeIdAsString)) {
            if (complicationComponent.getSelectedComponent() == null)
                return;
            StopwatchComponent component = (StopwatchComponent) complicationComponent.getSelectedComponent();

            component.stopOrPlay();
            invalidate();
        }
    }

    /**
     * Runs the action for whatever type the slot at the given position holds, comparing the stored
     * enum name with each ComplicationType's toString. Types with no branch do nothing. A null
     * slot, such as RIGHT when no component reports it, returns after logging.
     */
    private void getActionComplicationOnTap(ComplicationPosition position) {

        Log.d(TAG, "getActionComplicationOnTap: " + position);
        ComplicationComponent complicationComponent = findComponentByPosition(position);
        if (complicationComponent == null) {
            Log.d(TAG, "getActionComplicationOnTap: no found external complication for " + position);
            return;
        }

        String typeIdAsString = complicationComponent.getComplicationTypeEnumName();
        if (ComplicationType.EXTERNAL.toString().equals(typeIdAsString)) {
            Log.d(TAG, "getActionComplicationOnTap: found external complication: " + complicationComponent.getComplicationTypeEnumName());
            // External complications are passed on by the position's ordinal, so the id
            // onComplicationTap receives depends on the declaration order of ComplicationPosition.
            onComplicationTap(complicationComponent.getComplicationPosition().ordinal());
        } else if (ComplicationType.WEATHER.toString().equals(typeIdAsString)) {
            showForecast();
        } else if (ComplicationType.FIT_STEPS.toString().equals(typeIdAsString)) {
            showFitSteps();
        } else if (ComplicationType.FIT_DISTANCE.toString().equals(typeIdAsString)) {
            showFitDistance();
        } else if (ComplicationType.FIT_CALORIES.toString().equals(typeIdAsString)) {
            showFitCalories();
        } else if (ComplicationType.FIT_WALKING.toString().equals(typeIdAsString)) {
            showFitWalking();
        } else if (ComplicationType.FIT_RUNNING.toString().equals(typeIdAsString)) {
            showFitRunning();
        } else if (ComplicationType.FIT_BIKING.toString().equals(typeIdAsString)) {
            showFitBiking();
        } else if (ComplicationType.FIT_STATS.toString().equals(typeIdAsString)) {
            showTodayActivity();
        } else if (ComplicationType.HEART_RATE.toString().equals(typeIdAsString)) {
            checkHeartRate();
        } else if (ComplicationType.COFFEE_COUNTER.toString().equals(typeIdAsString)) {
            increaseCoffeeCounter();
        } else if (ComplicationType.WATER_COUNTER.toString().equals(typeIdAsString)) {
            // The counter is increased before the animation starts; if the slot has no selected
            // component, the count still goes up but nothing animates.
            increaseWaterCounter();
            WaterCounterComponent component = (WaterCounterComponent) complicationComponent.getSelectedComponent();
            if (component != null) component.onStartAnimation();
        } else if (ComplicationType.STOPWATCH.toString().equals(typeIdAsString)) {
            // A tap on the stopwatch slot resets it, while TOP_LEFT starts or stops it.
            StopwatchComponent component = (StopwatchComponent) complicationComponent.getSelectedComponent();
            if (component != null) component.resetStopWatch();
        } else if (ComplicationType.HEART_RATE.toString().equals(typeIdAsString)) {
            checkHeartRate();
        } else if (ComplicationType.BUILT_IN_STEPS.toString().equals(typeIdAsString)) {
            // When ACTIVITY_RECOGNITION is already granted, a tap on built-in steps does nothing.
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
            // context, not an activity.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION)) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, StepsPermissionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

    }

    /**
     * On Wear 2 devices heart-rate sensing starts only once BODY_SENSORS is granted; until then a
     * tap opens the permission activity. Other devices start sensing at once.
     */
    private void checkHeartRate() {
        //On wear 2 the body sensor permission must be granted first
        if (WearDeviceUtil.isWear2()) {
            //Ask for the body sensor permission
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getApplicationContext(), BodySensorPermissionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                //Start sensing heart beat
                startHeartRate();
            }
        } else {
            //Start sensing heart beat
            startHeartRate();
        }
    }

    /**
     * Linear scan of the registered components that returns the first ComplicationComponent whose
     * position equals the argument, or null when none matches. Both callers check for null before
     * using the result.
     */
    private ComplicationComponent findComponentByPosition(ComplicationPosition position) {
        for (Component component : components) {
            if (component instanceof ComplicationComponent) {
                ComplicationComponent complicationComponent = (ComplicationComponent) component;
                if (complicationComponent.getComplicationPosition().equals(position)) {
                    return complicationComponent;
                }
            }
        }

        return null;

    }

    /**
     * Increases the in-memory counter in ConfigData with no upper bound; redrawing and saving are
     * left to other code.
     */
    private void increaseCoffeeCounter() {
        ConfigData.get().currentCoffee++;
    }

    private void increaseWaterCounter() {
        ConfigData.get().currentWater++;
    }

    /**
     * Each showFit* helper first switches the view option and then has the shared activity view
     * reload, because all six activity options draw through the same activityViewComponent.
     */
    private void showFitBiking() {
        setOptionView(WatchOption.ACTIVITY_BIKING);
        activityViewComponent.reloadData();
    }

    private void showFitRunning() {
        setOptionView(WatchOption.ACTIVITY_RUNNING);
        activityViewComponent.reloadData();
    }

    private void showFitWalking() {
        setOptionView(WatchOption.ACTIVITY_WALKING);
        activityViewComponent.reloadData();
    }

    private void showFitCalories() {
        setOptionView(WatchOption.CALORIES);
        activityViewComponent.reloadData();
    }

    private void showFitDistance() {
        setOptionView(WatchOption.DISTANCE);
        activityViewComponent.reloadData();
    }

    private void showFitSteps() {
        setOptionView(WatchOption.STEPS);
        activityViewComponent.reloadData();
    }

    private void showMonthActivity() {
        setOptionView(WatchOption.MONTH_VIEW);
    }

    private void showWeekActivity() {
        setOptionView(WatchOption.WEEK_VIEW);
    }

    /**
     * Reached from a FIT_STATS complication tap; totalViewComponent draws this view.
     */
    private void showTodayActivity() {
        setOptionView(WatchOption.TODAY_VIEW);
    }

    /**
     * Reached both from the WEATHER tap area and from a WEATHER complication tap; the forecast
     * reloads each time the view opens.
     */
    private void showForecast() {
        setOptionView(WatchOption.FORECAST);
        forecastComponent.reloadData();
    }

    /**
     * The new preset is sent to the phone after the palette changes, and onColorChange then lets
     * components pick up the new colors.
     */
    private void setColorPallet() {
        ColorPalletUtil.setColorPallet(this);
        Sender.sendData(this, "PRESET_INTERACTIVE_COLOR", ConfigData.get().presetId);
        onColorChange();
    }


    /**
     * Returns the live list, not a copy, so changes made through it, such as the clear in
     * onDestroy, affect findComponentByPosition directly.
     */
    @Override
    protected List<Component> getComponents() {
        return components;
    }

    /**
     * After super, the list is emptied and several component fields are set to null, so nothing
     * may draw or handle taps once destruction has started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getComponents().clear();
        backComponent = null;
        lockerComponent = null;
        backgroundComponent = null;
        forecastComponent = null;
        activityViewComponent = null;
        totalViewComponent = null;
        topComplication = null;
        bottomComplication = null;
        leftComplication = null;
    }
}
