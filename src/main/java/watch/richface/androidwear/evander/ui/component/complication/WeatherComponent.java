/*
 * Draws the current weather complication from ConfigData.currentWeatherData: a symbol bitmap, the
 * temperature with its unit code and, when a city name is present, the city below it.
 * initComponent ignores the position passed in and reads two named positions from PositionUtil,
 * "weather" for premium users and "freeWeather" otherwise; drawWeatherData chooses between them on
 * every draw by ConfigData.isPremium. onColorChange sets the colors; initComponent calls it once
 * and onAmbientModeChange calls it again. Both draw modes share drawWeatherData.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.ColorData;
import watch.richface.androidwear.evander.util.ColorUtil;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.androidwear.evander.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.model.CurrentWeatherData;

public class WeatherComponent extends BaseComponent {

    private Paint textPaint = new Paint();
    private Paint cityPaint;
    private Paint humidityPaint;
    private Paint complicationHandPaint;
    private Paint iconPaint;

    /**
     * componentIcon is reloaded from "weather_images" on every draw, using the current weather
     * symbol.
     */
    private Bitmap componentIcon;
    private Bitmap humidityBitmap;
    private Bitmap lineBitmap;

    private StringBuilder sbValue = new StringBuilder();
    private StringBuilder humidityValue = new StringBuilder();

    private Position weatherPosition;
    private Position freeWeatherPosition;
    private Position positionPremium;

    private ComplicationPosition complicationPositionType = complicationPosition;

    public WeatherComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {

        Typeface faceSecondary = WatchModel.get().getSecondaryTypeface();

        this.weatherPosition = PositionUtil.getInstance().getPosition("weather");
        this.freeWeatherPosition = PositionUtil.getInstance().getPosition("freeWeather");

        textPaint.setTypeface(faceSecondary);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getScaledSize(20f));

        // Built from textPaint after its typeface, anti-aliasing and size are set; the alpha of 30
        // set here is overwritten by onColorChange.
        cityPaint = new Paint(textPaint);
        cityPaint.setTextSize(getScaledSize(13f));
        cityPaint.setColor(Color.WHITE);
        cityPaint.setAlpha(30);

        humidityPaint = new Paint(textPaint);
        humidityPaint.setTextSize(getScaledSize(20f));

        complicationHandPaint = new Paint();
        complicationHandPaint.setAntiAlias(true);
        complicationHandPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        complicationHandPaint.setFilterBitmap(true);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        iconPaint.setFilterBitmap(true);

        onColorChange(false);

    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        drawInteractiveMode(canvas, params);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawWeatherData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbient) {
        super.onAmbientModeChange(inAmbient);

        onColorChange(inAmbient);
    }

    @Override
    public void onColorChange(boolean inAmbient) {
        super.onColorChange(inAmbient);

        ColorData colorData = getColorData(inAmbient);

        textPaint.setColor(colorData.textColor2);
        cityPaint.setColor(colorData.textColor2);
        // setColor also replaces alpha with the color's own, so the alpha must be set after it for
        // the city text to stay faint.
        cityPaint.setAlpha(70);

        // In reduced ambient the icon is tinted white; otherwise it takes textColor.
        if (inAmbient && !ConfigData.get().fullAmbient) {
            iconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));

        } else {
            iconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
        }

    }

    private void drawWeatherData(Canvas canvas) {

        CurrentWeatherData currentWeatherData = ConfigData.get().currentWeatherData;

        // Copies the configured unit into the shared weather object on each draw, before its
        // temperature is read.
        currentWeatherData.unit = ConfigData.get().weatherUnit;

        // Fetched every frame, so a changed symbol shows on the next draw.
        componentIcon = ImageUtil.get().getBitmap("weather_images", currentWeatherData.symbol);

        boolean isPremium = ConfigData.get().isPremium();

        // The icon is centered 45 units left of the chosen position; for a premium user that is
        // getScaledSize(weatherPosition.getX() - 45), minus half the bitmap width.
        drawBitmapNoScale(canvas,
                componentIcon,
                getScaledSize(isPremium ? weatherPosition.getX() - 45 : freeWeatherPosition.getX() - 45) - componentIcon.getWidth() * 0.5f,
                getScaledSize(isPremium ? weatherPosition.getY() : freeWeatherPosition.getY()) - componentIcon.getHeight() * 0.5f,
                iconPaint
        );

        sbValue.setLength(0);

        // Temperature followed by the short code of the configured unit.
        sbValue.append(currentWeatherData.getCurrentTemp())
                .append(WeatherUnit.getUnitByName(ConfigData.get().weatherUnit).getShortCode());


        // With a city, the temperature sits at X - 20 (Y - 1 for premium users) and the city is
        // drawn at Y + 18, shifted left by getHalfTextLength. Without a city, the premium
        // temperature moves down to Y + 5, and the free one is drawn at the bare free position
        // with no x offset.
        if (!TextUtils.isEmpty(currentWeatherData.city)) {

            drawText(canvas,
                    textPaint,
                    sbValue.toString(),
                    getScaledSize(isPremium ? weatherPosition.getX() - 20 : freeWeatherPosition.getX() - 20),
                    getScaledSize(isPremium ? weatherPosition.getY() - 1 : freeWeatherPosition.getY())
            );

            drawText(canvas,
                    cityPaint,
                    currentWeatherData.city,
                    getScaledSize(isPremium ? weatherPosition.getX() - 2 : freeWeatherPosition.getX() - 3) - getHalfTextLength(cityPaint, currentWeatherData.city),
                    getScaledSize(isPremium ? weatherPosition.getY() + 18 : freeWeatherPosition.getY() + 18)
            );

        } else {


            drawText(canvas,
                    textPaint,
                    sbValue.toString(),
                    getScaledSize(isPremium ? weatherPosition.getX() - 20 : freeWeatherPosition.getX()),
                    getScaledSize(isPremium ? weatherPosition.getY() + 5 : freeWeatherPosition.getY())
            );
        }

    }
}
