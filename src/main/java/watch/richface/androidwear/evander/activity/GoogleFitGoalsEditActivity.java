/*
 * Edits one Google Fit goal, named by the preference key in the launching intent. On creation it
 * chooses a unit label from the key and the configured distance unit, then shows the stored goal.
 * Saving parses the text as an integer, stores it under the same key and shows a success
 * confirmation; the screen closes in every case.
 */
package watch.richface.androidwear.evander.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.wear.activity.ConfirmationActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import watch.richface.androidwear.evander.R;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.enums.DistanceUnit;

public class GoogleFitGoalsEditActivity extends Activity {

    private static final String TAG = "WeatherLocationActivity";
    String prefKey;

    @BindView(R.id.goalsEditText)
    EditText goalsEditText;

    @BindView(R.id.text_view_goals_label)
    TextView textViewGoalsLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit_goals_edit);

        // Binding must run before the fields below are used, because they are null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        prefKey = getIntent().getStringExtra("GOALS_PREF");
        int textId;
        // Walking, running and biking are measured in minutes. Distance uses km or miles, calories
        // and steps use their own titles, and any unlisted key falls to the steps label.
        switch (prefKey) {

            case "KEY_GOALS_WALKING":
            case "KEY_GOALS_RUNNING":
            case "KEY_GOALS_BIKING":
                textId = R.string.title_settings_minutes;
                break;
            case "KEY_GOALS_DISTANCE":
                // Any unit value other than KM's name, including null, selects miles.
                if (DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit)) {
                    textId = R.string.title_settings_km;
                } else {
                    textId = R.string.title_settings_miles;
                }
                break;
            case "KEY_GOALS_CALORIES":
                textId = R.string.title_calories;
                break;
            case "KEY_GOALS_STEPS":
            // Steps and any other key show the steps label.
            default:
                textId = R.string.title_steps;
        }

        // Shows the stored goal for this key as decimal text.
        goalsEditText.setText(Integer.valueOf(GoogleFitConstants.getGoals(this, prefKey)).toString());
        textViewGoalsLabel.setText(textId);

    }

    @OnClick(R.id.btn_save_goals)
    public void saveGoal() {

        // Empty input saves nothing and just closes; so does non-numeric or too-large text.
        if (!TextUtils.isEmpty(goalsEditText.getText().toString())) {
            try {
                // For example, "8000" is stored as the Integer 8000. Text like "8k", or a value
                // above 2147483647, throws before anything is saved, so the confirmation appears
                // only after a successful save.
                PreferencesUtil.savePrefs(this, prefKey, Integer.valueOf(goalsEditText.getText().toString()));
                showSaveSuccess();
            } catch (NumberFormatException e) {
                // not a goal: nothing is saved
            }
        }

        // Runs whether or not a value was saved.
        finish();
    }

    /**
     * Launches the system confirmation screen with a success animation and the saved-goal message.
     */
    private void showSaveSuccess() {
        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.SUCCESS_ANIMATION);
        intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, getString(R.string.google_goal_save_successful));
        startActivity(intent);
    }
}
