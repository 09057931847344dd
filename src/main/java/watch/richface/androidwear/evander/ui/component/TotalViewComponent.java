/*
 * Draws a totals panel with duration, distance, calories and steps under a title, for today, the
 * week or the month, as chosen by the configured view option. initComponent loads four icons, five
 * positions and the paints, then calls onColorChange to colour the text and tint the icons, so it
 * must run before drawing. Each interactive draw picks the values, then for each metric draws the
 * value text, a unit label placed after the measured width of that value, and the icon. In ambient
 * mode the panel is not drawn.
 */
package watch.richface.androidwear.evander.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.evander.R;
import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.ColorData;
import watch.richface.androidwear.evander.util.ColorUtil;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.androidwear.evander.util.PositionUtil;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.fit.TotalDataSummary;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.time.TimeUtil;

public class TotalViewComponent extends BaseComponent {

  /**
   * Each position is looked up by key in initComponent. The text helpers offset their text from
   * the watch centre by the scaled coordinates, while the icons are drawn at the raw coordinates.
   */
  private Position durationValuePosition,distanceValuePosition,caloriesValuePosition,stepsValuePosition,totalTitlePosition;

  /**
   * valuePaint also decides where the suffix goes, because each value's width is measured with it.
   */
  private Paint valuePaint,titlePaint,suffixValuePaint;
  private Paint imagePaint;

  /**
   * Reset to zero at each draw, so a week or month view with no summary shows zeros.
   */
  private float duration, distance, calories;
  private int steps;

  private Bitmap durationBitmap, distanceBitmap, caloriesBitmap, stepsBitmap;

  public TotalViewComponent(Context context) {
    super(context);
  }

  @Override
  public void initComponent(Position position) {
    durationBitmap = ImageUtil.get().getBitmap("fit_statistic_images",0);
    distanceBitmap = ImageUtil.get().getBitmap("fit_statistic_images",1);
    caloriesBitmap = ImageUtil.get().getBitmap("fit_statistic_images",2);
    // The steps icon is index 6 of the statistic image set; indices 3 to 5 are not loaded here.
    stepsBitmap = ImageUtil.get().getBitmap("fit_statistic_images",6);
    durationValuePosition = PositionUtil.getInstance().getPosition("durationValue");
    distanceValuePosition = PositionUtil.getInstance().getPosition("distanceValue");
    caloriesValuePosition = PositionUtil.getInstance().getPosition("caloriesValue");
    stepsValuePosition = PositionUtil.getInstance().getPosition("stepsValue");
    totalTitlePosition = PositionUtil.getInstance().getPosition("totalTitle");
    valuePaint = new Paint();
    valuePaint.setAntiAlias(true);
    // Text sizes are multiplied by the watch scale, so a scale of 1.5 gives 60 for values and 45
    // for the title.
    valuePaint.setTextSize(WatchModel.get().getScale()*40);
    valuePaint.setTypeface(WatchModel.get().getPrimaryTypeface());
    suffixValuePaint = new Paint();
    suffixValuePaint.setAntiAlias(true);
    suffixValuePaint.setTextSize(WatchModel.get().getPrimaryTextSize()*WatchModel.get().getScale());
    suffixValuePaint.setTypeface(WatchModel.get().getPrimaryTypeface());
    titlePaint = new Paint();
    titlePaint.setAntiAlias(true);
    titlePaint.setTextSize(WatchModel.get().getScale()*30);
    titlePaint.setTypeface(WatchModel.get().getPrimaryTypeface());
    imagePaint = new Paint();
    // The paints must already exist here, because onColorChange sets the colour of all four of
    // them.
    onColorChange(false);
  }

  @Override public void drawAmbientMode(Canvas canvas, Object... objects) {
  }

  @Override public void drawInteractiveMode(Canvas canvas, Object... objects) {
    // Distance uses kilometres only when the configured unit string equals the string form of KM;
    // any other value, including null, uses miles.
    boolean km= DistanceUnit.KM.toString().equals(ConfigData.get().distanceUnit);
    String title;
    duration = distance = calories = steps = 0;
    switch (ConfigData.get().viewOption){
      case TODAY_VIEW:
        title=context.getString(R.string.today);
        duration= ConfigData.get().currentDuration;
        distance= DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance);
        distance=km? DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance):DistanceUtil.convertDistanceInMiles(ConfigData.get().currentDistance);
        calories= ConfigData.get().currentCalories;
        steps= ConfigData.get().currentSteps;
        break;
      case WEEK_VIEW:
        title=context.getString(R.string.week);
        // Without a summary the values stay at zero.
        if (ConfigData.get().fitnessDataSummary!=null&&ConfigData.get().fitnessDataSummary.getWeekDataSummary()!=null){
          TotalDataSummary weekData =ConfigData.get().fitnessDataSummary.getWeekDataSummary();
          duration = weekData.getDuration();
          float tmpDistance = weekData.getDistance();
          distance = km? DistanceUtil.convertDistanceInKm(tmpDistance):DistanceUtil.convertDistanceInMiles(tmpDistance);
          calories = weekData.getCalories();
          steps = weekData.getSteps();
        }
        break;
      case MONTH_VIEW:
        title=context.getString(R.string.month);
        // The month branch has the same null guard as the week branch: if the summary or its month
        // entry is missing, the values stay at zero.
        if (ConfigData.get().fitnessDataSummary!=null&&ConfigData.get().fitnessDataSummary.getMonthDataSummary()!=null){
          TotalDataSummary monthData = ConfigData.get().fitnessDataSummary.getMonthDataSummary();
          duration = monthData.getDuration();
          float tmpDistance = monthData.getDistance();
          distance = km? DistanceUtil.convertDistanceInKm(tmpDistance):DistanceUtil.convertDistanceInMiles(tmpDistance);
          calories = monthData.getCalories();
          steps = monthData.getSteps();
        }
        break;
      // Other view options show zeros under the today title.
      default:
        title=context.getString(R.string.today);
        break;
    }
    // The cast to long drops any fraction of the duration before TimeUtil formats it.
    String tempString = TimeUtil.formatTimeUnit((long) duration);
    setValues(canvas,durationValuePosition,tempString);
    float size = valuePaint.measureText(tempString);
    setSuffixValue(canvas,size,durationValuePosition,context.getString(R.string.hours));
    // DistanceUtil rounds to two decimals, so String.valueOf prints at most two, e.g. 3.2 or 3.21.
    tempString = String.valueOf(distance);
    setValues(canvas,distanceValuePosition,tempString);
    float distSize = valuePaint.measureText(tempString);
    setSuffixValue(canvas,distSize,distanceValuePosition,km?context.getString(R.string.km):context.getString(R.string.miles));
    // "%.0f" rounds calories to a whole number, so 123.6 prints as "124".
    tempString = String.format("%.0f",calories);
    setValues(canvas,caloriesValuePosition,tempString);
    float caloriesSize = valuePaint.measureText(tempString);
    setSuffixValue(canvas,caloriesSize,caloriesValuePosition,context.getString(R.string.title_calories));
    tempString = String.valueOf(steps);
    setValues(canvas,stepsValuePosition,tempString);
    float stepSize = valuePaint.measureText(tempString);
    setSuffixValue(canvas,stepSize,stepsValuePosition,context.getString(R.string.title_steps));
    drawBitmap(canvas,durationBitmap,durationValuePosition.getX(),durationValuePosition.getY(),imagePaint);
    drawBitmap(canvas,distanceBitmap,distanceValuePosition.getX(),distanceValuePosition.getY(),imagePaint);
    drawBitmap(canvas,caloriesBitmap,caloriesValuePosition.getX(),caloriesValuePosition.getY(),imagePaint);
    // The steps icon is drawn 10 units lower than its value position, unlike the other three
    // icons.
    drawBitmap(canvas,stepsBitmap,stepsValuePosition.getX(),stepsValuePosition.getY()+10,imagePaint);
    canvas.save();
    // The title is centred horizontally by shifting it left by half its text width, and moved down
    // by the scaled title Y.
    canvas.translate(-getHalfTextLength(titlePaint,title),getScaledSize(totalTitlePosition.getY()));
    canvas.drawText(title,WatchModel.get().getCenterX(),WatchModel.get().getCenterY(),titlePaint);
    canvas.restore();
  }

  @Override public void onColorChange(boolean inAmbientMode) {
    super.onColorChange(inAmbientMode);
    ColorData colorData = getColorData(inAmbientMode);
    titlePaint.setColor(colorData.textColor);
    valuePaint.setColor(colorData.textColor);
    suffixValuePaint.setColor(colorData.textColor);
    // The icons get a colour filter in the text colour, so they change colour together with the
    // text in both modes.
    imagePaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
  }

  /**
   * Draws the unit label 10 scaled units to the left of where the value starts, then moves it
   * right by the value's width, so the label starts 10 units past the end of the value. For
   * example, with scale 1, x 0 and a value 60 wide, the value starts at centre minus 160 and the
   * label at centre minus 90.
   */
  private void setSuffixValue(Canvas canvas, float widthSize,Position pos,String value) {
    canvas.save();
    canvas.translate(-getScaledSize(pos.getX()+150)+widthSize,getScaledSize(pos.getY()+50));
    canvas.drawText(value,WatchModel.get().getCenterX(),WatchModel.get().getCenterY(),suffixValuePaint);
    canvas.restore();
  }

  /**
   * Draws the value with its baseline at the watch centre, moved left by the scaled (x + 160) and
   * down by the scaled (y + 50). The unit label uses the same vertical offset, so both sit on one
   * baseline.
   */
  private void setValues(Canvas canvas,Position pos,String value){
    canvas.save();
    canvas.translate(-getScaledSize(pos.getX()+160),getScaledSize(pos.getY()+50));
    canvas.drawText(value,WatchModel.get().getCenterX(),WatchModel.get().getCenterY(),valuePaint);
    canvas.restore();
  }
}
