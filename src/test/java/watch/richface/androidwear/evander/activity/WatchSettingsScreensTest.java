/*
 * Robolectric tests that drive the watch settings screens through their list rows and buttons,
 * then check what was written to shared preferences, which activity was started next and whether
 * the screen finished. The row helpers lay the list out at a fixed size so that view holders exist
 * before a row is read or clicked. Several tests chain screens: the intent one activity started is
 * taken from the shadow and used to build the next activity. Preferences are read back with a
 * default that cannot be a saved value, so a missing write fails the assertion.
 */
package watch.richface.androidwear.evander.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.wearable.complications.ComplicationProviderInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.wear.activity.ConfirmationActivity;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeClient;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;
import java.util.Collections;

import watch.richface.androidwear.evander.R;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.PresetColor;

@RunWith(RobolectricTestRunner.class)
public class WatchSettingsScreensTest {

    /**
     * The Robolectric application; preferences saved or read through it are the ones the
     * activities under test use, as the assertions on them show.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** ButterKnife blocks clicks until the main looper runs; an earlier test's reset looper may have left it blocked. */
    @Before
    public void allowClicks() {
        // Written by reflection because the flag is a static field of the library's listener
        // class; it is reset before every test so results do not depend on test order.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Lays the settings list out on a watch-sized screen and returns one row. */
    static View row(Activity activity, int position) {
        // The list must be measured and laid out before view holders exist; without this
        // findViewHolderForAdapterPosition returns null and reading itemView throws. Only rows
        // that fit in the 400 by 800 box are bound, so a position past the visible rows also gives
        // null.
        RecyclerView list = activity.findViewById(R.id.settings_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the whole row view, so it relies on the row's own click listener rather than on a
     * child view.
     */
    static void clickRow(Activity activity, int position) {
        row(activity, position).performClick();
    }

    /**
     * The id must name a TextView inside the row, or the cast fails.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void customizeShowsComplicationsOnlyForPremium() {
        // With no premium flag saved, the list has a single row, the colours entry.
        CustomizeActivity free = Robolectric.buildActivity(CustomizeActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) free.findViewById(R.id.settings_list)).getAdapter().getItemCount());
        assertEquals(free.getString(R.string.title_settings_colors), text(row(free, 0), R.id.settings_item_title));

        PreferencesUtil.savePrefs(context, "EVANDER_BUY_PREMIUM", true);
        // Reloads the configuration after the flag is saved, so the second activity, built
        // afterwards, sees the premium state and shows two rows with complications first.
        ConfigData.init(context);
        CustomizeActivity premium = Robolectric.buildActivity(CustomizeActivity.class).setup().get();
        assertEquals(2, ((RecyclerView) premium.findViewById(R.id.settings_list)).getAdapter().getItemCount());
        assertEquals(premium.getString(R.string.title_settings_complications), text(row(premium, 0), R.id.settings_item_title));
    }

    @Test
    public void pickedComplicationIsSavedAndListed() {
        // The controller is kept so the slots screen can be paused and resumed after the picker
        // saves its choice.
        ActivityController<ComplicationsActivity> slots = Robolectric.buildActivity(ComplicationsActivity.class).setup();
        clickRow(slots.get(), 1); // BOTTOM
        // Clicking a slot starts the picker; the intent it used is read from the application and
        // reused to build the picker.
        Intent pickerIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        ComplicationPickerActivity picker = Robolectric.buildActivity(ComplicationPickerActivity.class, pickerIntent).setup().get();
        clickRow(picker, 2); // WATCH_BATTERY, PHONE_BATTERY, FIT_STEPS
        // The picker writes the type name under the slot's preference key; for the BOTTOM row that
        // key is "2".
        assertEquals("FIT_STEPS", PreferencesUtil.getPrefs(context, "2", ""));
        // The picker finishes only after a delayed post, so the main looper is advanced by one
        // second first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(picker.isFinishing());

        // Pausing and resuming makes the slots screen reread the preferences and show the new
        // summary on row 1.
        slots.pause().resume();
        assertEquals(context.getString(ComplicationType.FIT_STEPS.getResourceId()),
                text(row(slots.get(), 1), R.id.settings_item_summary));
    }

    @Test
    public void providerChooserResultSavesProviderName() {
        // The picker intent is built by hand here, with preference key "3" and the LEFT ordinal,
        // instead of coming from the slots screen.
        Intent intent = new Intent(context, ComplicationPickerActivity.class)
                .putExtra("EXTRA_COMPLICATION_POSITION_PREF", "3")
                .putExtra("EXTRA_COMPLICATION_POSITION_ID", ComplicationPosition.LEFT.ordinal());
        ComplicationPickerActivity picker = Robolectric.buildActivity(ComplicationPickerActivity.class, intent).setup().get();
        clickRow(picker, 0); // EXTERNAL
        // Choosing EXTERNAL starts the system provider chooser; its intent is needed to deliver a
        // result back to the picker.
        Intent chooser = shadowOf(picker).getNextStartedActivity();

        // Delivers a successful chooser result carrying provider info, as the chooser would.
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra(
                "android.support.wearable.complications.EXTRA_PROVIDER_INFO", new ComplicationProviderInfo("World clock")));

        assertEquals("EXTERNAL", PreferencesUtil.getPrefs(context, "3", ""));
        // The provider name is saved under a key built from the slot key, so key "3" gives
        // "EXTRA_COMPLICATION_PROVIDER_NAME_3".
        assertEquals("World clock", PreferencesUtil.getPrefs(context, "EXTRA_COMPLICATION_PROVIDER_NAME_3", ""));
    }

    @Test
    public void colorsSavesPresetOrdinalAndCloses() {
        ColorsActivity activity = Robolectric.buildActivity(ColorsActivity.class).setup().get();
        // the swatch shows the accent colour the preset gives the face, and is named after it
        assertEquals("Blue", text(row(activity, 2), R.id.settings_item_title));
        // Compares the swatch's tint as an ARGB int, the default colour of its tint list.
        assertEquals(0xFF1C43FF, row(activity, 2).findViewById(R.id.settings_item_circle).getBackgroundTintList().getDefaultColor());

        clickRow(activity, 2);

        // Row 2 maps to PRESET_COLOR_3 and its ordinal is stored; the default of -1 fails the
        // check if nothing was written.
        assertEquals(PresetColor.PRESET_COLOR_3.ordinal(), PreferencesUtil.getPrefs(context, "PRESET_INTERACTIVE_COLOR", -1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goalsListOpensEditWhichSavesTheGoal() {
        GoogleFitGoalsActivity list = Robolectric.buildActivity(GoogleFitGoalsActivity.class).setup().get();
        clickRow(list, 0);
        // Row 0 of the goals list opens the edit screen for steps, identified by the GOALS_PREF
        // extra.
        Intent editIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("KEY_GOALS_STEPS", editIntent.getStringExtra("GOALS_PREF"));

        GoogleFitGoalsEditActivity edit = Robolectric.buildActivity(GoogleFitGoalsEditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.goalsEditText)).setText("12345");
        edit.findViewById(R.id.btn_save_goals).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's taps are enabled again on the main looper

        // The typed text "12345" is stored as the integer 12345, not as a string.
        assertEquals(12345, PreferencesUtil.getPrefs(context, "KEY_GOALS_STEPS", 0));
        // A confirmation screen is started after a successful save, and the edit screen finishes.
        Intent confirmation = shadowOf(edit).getNextStartedActivity();
        assertEquals(ConfirmationActivity.class.getName(), confirmation.getComponent().getClassName());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void caloriesGoalIsLabelledCalories() {
        // Seeded before the activity is built so the edit field is filled from the saved value,
        // 600.
        PreferencesUtil.savePrefs(context, "KEY_GOALS_CALORIES", 600);
        Intent intent = new Intent(context, GoogleFitGoalsEditActivity.class).putExtra("GOALS_PREF", "KEY_GOALS_CALORIES");
        GoogleFitGoalsEditActivity edit = Robolectric.buildActivity(GoogleFitGoalsEditActivity.class, intent).setup().get();

        assertEquals("600", ((EditText) edit.findViewById(R.id.goalsEditText)).getText().toString());
        assertEquals("Calories", ((TextView) edit.findViewById(R.id.text_view_goals_label)).getText().toString());
    }

    @Test
    public void emptyGoalSavesNothing() {
        Intent intent = new Intent(context, GoogleFitGoalsEditActivity.class).putExtra("GOALS_PREF", "KEY_GOALS_RUNNING");
        GoogleFitGoalsEditActivity edit = Robolectric.buildActivity(GoogleFitGoalsEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.goalsEditText)).setText("");
        edit.findViewById(R.id.btn_save_goals).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's taps are enabled again on the main looper

        // Empty input writes nothing, so the default -1 comes back, starts no confirmation, and
        // still closes the screen.
        assertEquals(-1, PreferencesUtil.getPrefs(context, "KEY_GOALS_RUNNING", -1));
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void openOnPhoneSendsMessageAndShowsConfirmation() {
        // Node and message clients are mocked; Tasks.forResult gives tasks that are already
        // complete, so their listeners run once the main looper idles.
        NodeClient nodeClient = mock(NodeClient.class);
        MessageClient messageClient = mock(MessageClient.class);
        Node node = mock(Node.class);
        when(node.getId()).thenReturn("phone");
        when(nodeClient.getConnectedNodes()).thenReturn(Tasks.forResult(Collections.singletonList(node)));
        when(messageClient.sendMessage(anyString(), anyString(), any())).thenReturn(Tasks.forResult(1));
        // The static mock of Wearable is closed by try-with-resources, so later tests see the real
        // class again.
        try (MockedStatic<Wearable> wearable = mockStatic(Wearable.class)) {
            wearable.when(() -> Wearable.getNodeClient(any(Context.class))).thenReturn(nodeClient);
            wearable.when(() -> Wearable.getMessageClient(any(Context.class))).thenReturn(messageClient);

            GoogleFitOpenOnPhoneActivity activity = Robolectric.buildActivity(GoogleFitOpenOnPhoneActivity.class).setup().get();
            // Tapping the value view starts the open-on-phone request: find the connected node,
            // then send it the message.
            activity.findViewById(R.id.dataValue).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // The message goes to the id of the one connected node, "phone", on this path.
            verify(messageClient).sendMessage(eq("phone"), eq("/evander_wear_open_google_fit_on_phone"), any());
            Intent confirmation = shadowOf(activity).getNextStartedActivity();
            assertEquals(ConfirmationActivity.OPEN_ON_PHONE_ANIMATION,
                    confirmation.getIntExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, -1));
            assertTrue(activity.isFinishing());
        }
    }
}
