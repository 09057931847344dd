package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

public enum WeatherProviders {
    YR(R.string.title_settings_provider_yr),
    OPEN_WEATHER_MAP(R.string.title_settings_provider_owm);

    private int resourceId;

    WeatherProviders(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Null or unknown names resolve to YR, the provider WeatherUtil falls back to.
     */
    public static WeatherProviders getProviderByName(String name) {
        for (WeatherProviders provider : values()) {
            // The match is case-sensitive on the constant name: "yr" or "OpenWeatherMap" give YR,
            // so a stored preference must hold the exact name.
            if (provider.toString().equals(name)) return provider;
        }
        return YR;
    }

    public int getResourceId() {
        return resourceId;
    }
}
