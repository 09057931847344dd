package watch.richface.androidwear.evander.component;

/**
 * Which colour a ColorPickerDialog chooses: the text or the watch background, interactive or
 * ambient.
 */
public enum ColorPickerComponent {
    /**
     * The dialog hands it back unchanged, so one listener can serve all four pickers.
     */
    TEXT_INTERACTIVE,
    TEXT_AMBIENT,
    WATCH_INTERACTIVE,
    WATCH_AMBIENT
}
