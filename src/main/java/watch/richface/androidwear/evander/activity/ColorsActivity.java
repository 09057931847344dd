/*
 * Lists every PresetColor in declaration order as a row tied to the interactive colour preset key,
 * each row carrying the preset's text colour, title and ordinal. The items are built when the
 * screen is created, because loadItemsOnCreateView is not overridden. A tap goes through the base
 * activity's click handling and list refresh, and then the screen closes after a short delay.
 */
package watch.richface.androidwear.evander.activity;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.evander.R;
import watch.richface.androidwear.evander.settings.ColorSettingsItem;
import watch.richface.androidwear.evander.settings.SettingsItem;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.enums.PresetColor;

/**
 * Picks the watch face's colour preset; the screen closes after a pick.
 */
public class ColorsActivity extends BaseSettingsWearableActivity {

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_colors);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();
        // Each row gets the constant's ordinal as its value, so reordering PresetColor shifts the
        // value every row carries.
        for (PresetColor presetColor : PresetColor.values()) {
            settingsItems.add(new ColorSettingsItem(R.drawable.ic_settings_colors,
                    getString(presetColor.getResourceId()), ColorConstants.KEY_PRESET_INTERACTIVE_COLOR,
                    presetColor.getTextColor(), presetColor.getResourceId(), presetColor.ordinal()));
        }
        setSettingsItems(settingsItems);
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem) {
        // The base class handles the click and redraws the list first, so the row's new state
        // shows before finishWithDelay closes the screen.
        super.onItemClicked(settingsItem);
        finishWithDelay();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }
}
