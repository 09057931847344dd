/*
 * Builds the watch-face component for a complication type. A switch maps each handled
 * ComplicationType to its component class, builds the component with the context and slot
 * position, then calls initComponent with the layout position before returning it. Building and
 * initializing happen together here, so no caller sees a component that initComponent has not run
 * on. A type with no case returns null, so callers need to check the result.
 */
package watch.richface.androidwear.evander.util;

import android.content.Context;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.ui.component.base.Component;
import watch.richface.androidwear.evander.ui.component.complication.BikingComponent;
import watch.richface.androidwear.evander.ui.component.complication.BuiltInStepsComponent;
import watch.richface.androidwear.evander.ui.component.complication.CaloriesComponent;
import watch.richface.androidwear.evander.ui.component.complication.CoffeeCounterComponent;
import watch.richface.androidwear.evander.ui.component.complication.DistanceComponent;
import watch.richface.androidwear.evander.ui.component.complication.ExternalComponent;
import watch.richface.androidwear.evander.ui.component.complication.HeartRateComponent;
import watch.richface.androidwear.evander.ui.component.complication.PhoneBatteryComponent;
import watch.richface.androidwear.evander.ui.component.complication.RunningComponent;
import watch.richface.androidwear.evander.ui.component.complication.StatsComponent;
import watch.richface.androidwear.evander.ui.component.complication.StepsComponent;
import watch.richface.androidwear.evander.ui.component.complication.StopwatchComponent;
import watch.richface.androidwear.evander.ui.component.complication.WalkingComponent;
import watch.richface.androidwear.evander.ui.component.complication.WatchBatteryComponent;
import watch.richface.androidwear.evander.ui.component.complication.WaterCounterComponent;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;

/**
 * Utility class to create a complication for watchface.
 */
public class ComplicationUtil {

    /**
     * context and complicationPosition go to the constructor; position is used only by the
     * initComponent call that follows.
     */
    public static Component createComplicationComponent(Context context, ComplicationType complicationType,
                                                        Position position, ComplicationPosition complicationPosition){
        // Stays null unless one of the cases below matches.
        Component component = null;
        // A null complicationType throws NullPointerException here, because a Java switch on an
        // enum reads its ordinal.
        switch (complicationType){
            // Every case takes the same two steps in this order: build the component, then call
            // initComponent(position) on it before the break.
            case EXTERNAL:
                component = new ExternalComponent(context, complicationPosition);
                component.initComponent(position);
                break;
            case WATCH_BATTERY:
                component = new WatchBatteryComponent(context, complicationPosition);
                component.initComponent(position);
                break;
            case PHONE_BATTERY:
                component = new PhoneBatteryComponent(context, complicationPosition);
                component.initComponent(position);
                break;
            case FIT_STEPS:
                component = new StepsComponent(context, complicationPosition);
                component.initComponent(position);
                break;
            case FIT_DISTANCE:
                component = new DistanceComponent(context, complicationPosition);
                component.initComponent(position);
                break;
            case FIT_CALORIES:
                component = new CaloriesComponent(context, complicationPosition);
                component.initComponent(position);
                break;
            case FIT_WALKING:
                component = new WalkingComponent(context, complicationPosition);
                component.initComponent(position);
                break;
            case FIT_RUNNING:
                component = new RunningComponent(context, complicationPosition);
                component.initComponent(position);
                break;
            case FIT_BIKING:
                component = new BikingComponent(context, complicationPosition);
                component.initComponent(position);
                break;
            case FIT_STATS:
                component = new StatsComponent(context, complicationPosition);
                component.initComponent(position);
                break;

            // A new type needs a case like these that both builds and initializes; a case that
            // only built the component would return it without initComponent having run.
            case STOPWATCH:
                component = new StopwatchComponent(context, complicationPosition);
                component.initComponent(position);
                break;
            case COFFEE_COUNTER:
                component = new CoffeeCounterComponent(context, complicationPosition);
                component.initComponent(position);
                break;
            case WATER_COUNTER:
                component = new WaterCounterComponent(context, complicationPosition);
                component.initComponent(position);
                break;
            case HEART_RATE:
                component = new HeartRateComponent(context, complicationPosition);
                component.initComponent(position);
                break;
            case BUILT_IN_STEPS:
                component = new BuiltInStepsComponent(context, complicationPosition);
                component.initComponent(position);
                break;
        }

        // Null when complicationType matched no case; otherwise the component that was just
        // initialized.
        return component;
    }
}
