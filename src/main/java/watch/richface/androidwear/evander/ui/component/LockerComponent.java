/*
 * Draws a locked or an unlocked icon at the configured "locker" spot, but only while the clock
 * view option is selected. Ambient and interactive drawing take the same path. initComponent must
 * run before any drawing, because it loads the two bitmaps, the position and the paint that the
 * draw step reads.
 */
package watch.richface.androidwear.evander.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.androidwear.evander.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.WatchOption;

public class LockerComponent extends BaseComponent{

    private Bitmap lockImage;
    private Bitmap unlockImage;

    private Position lockerPosition;

    private Paint lockerPaint;

    public LockerComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position)
    {
        // The position argument is not used; the locker position is looked up by its own key
        // instead.
        lockerPosition=PositionUtil.getInstance().getPosition("locker");
        lockerPaint=new Paint();
        lockerPaint.setAntiAlias(true);
        lockerPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        lockerPaint.setFilterBitmap(true);
        // Index 0 of the locker image set is drawn for the locked state and index 1 for the
        // unlocked state.
        lockImage= ImageUtil.get().getBitmap("locker_images",0);
        unlockImage=ImageUtil.get().getBitmap("locker_images",1);
        onColorChange(false);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... objects)
    {
        // The same icon is drawn in ambient mode as in interactive mode.
        drawInteractiveMode(canvas,objects);
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... objects)
    {
        if(WatchOption.CLOCK.equals(ConfigData.get().viewOption)){
            // Unlocked image only when not locked and in premium mode
            Bitmap imageToDraw = !ConfigData.get().locked&&ConfigData.get().isPremium()?unlockImage:lockImage;
            drawBitmap(canvas,imageToDraw,lockerPosition.getX(),lockerPosition.getY(),lockerPaint);
        }
    }
}
