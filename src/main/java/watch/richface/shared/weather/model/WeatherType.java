package watch.richface.shared.weather.model;

/**
 * Weather conditions; the ordinal is the index into the weather_images set and the value sent to
 * the watch, so the order must not change.
 */
public enum WeatherType {
    /**
     * New conditions can only go at the end; inserting one shifts every later ordinal and its
     * image.
     */
    CLEAR_SKY_DAY,
    CLEAR_SKY_NIGHT,
    FEW_CLOUDS_DAY,
    FEW_CLOUDS_NIGHT,
    SCATTERED_CLOUDS_DAY,
    SCATTERED_CLOUDS_NIGHT,
    BROKEN_CLOUDS_DAY,
    BROKEN_CLOUDS_NIGHT,
    SHOWER_RAIN_DAY,
    SHOWER_RAIN_NIGHT,
    RAIN_DAY,
    RAIN_NIGHT,
    THUNDERSTORM_DAY,
    THUNDERSTORM_NIGHT,
    SNOW_DAY,
    SNOW_NIGHT,
    MIST_DAY,
    MIST_NIGHT
}
