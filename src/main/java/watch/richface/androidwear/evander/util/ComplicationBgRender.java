/*
 * Draws the background bitmaps behind watch-face complications, and picks the bitmap and its
 * placement from each slot's ComplicationPosition. One shared renderer loads six bitmaps from the
 * complication_images set through ImageUtil when it is built. The public draw methods hand off to
 * private helpers. These scale the slot position by the WatchModel scale, subtract half the bitmap
 * size to center it, and pass the result to drawBitmap, which then shifts it by the watch center.
 * The size getters report bitmap dimensions. onDestroy hands the bitmaps to BitmapUtil and drops
 * the instance, so a later get() loads them again.
 */
package watch.richface.androidwear.evander.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.shared.bitmap.BitmapUtil;
import watch.richface.shared.settings.enums.ComplicationPosition;

/**
 * Class to help in drawing complication related backgound assets
 */
public class ComplicationBgRender {

    /**
     * Created as soon as the class loads; get() builds a new one only after onDestroy has set this
     * to null.
     */
    private static ComplicationBgRender instance = new ComplicationBgRender();

    private Bitmap heartRateBitmap, complicationSmallBitmap, fitBitmap, rectangleBitmap, externalBitmap;
    private Bitmap bottomBitmap;
    private Paint bgdPaint;

    public static ComplicationBgRender get(){
        if (instance==null){
            instance = new ComplicationBgRender();
        }
        return instance;
    }

    private ComplicationBgRender(){

        // The index into complication_images decides which field each image lands in, and the
        // field decides which draw path uses it. Changing an index changes what those slots show.
        fitBitmap =  ImageUtil.get().getBitmap("complication_images", 1);
        heartRateBitmap = ImageUtil.get().getBitmap("complication_images", 3);
        complicationSmallBitmap =  ImageUtil.get().getBitmap("complication_images", 2);
        bottomBitmap = ImageUtil.get().getBitmap("complication_images", 0);
        rectangleBitmap = ImageUtil.get().getBitmap("complication_images", 4);
        externalBitmap = ImageUtil.get().getBitmap("complication_images", 5);

        bgdPaint = new Paint();
        bgdPaint.setAntiAlias(true);

        onColorChange(false);
    }

    public void drawPillBackground(Canvas canvas, Position pillPosition, boolean ambient,
                                   ComplicationPosition position){
    }

    /**
     * Always draws the rectangle bitmap with the internal anti-aliased paint, for any slot.
     */
    public void drawRectangleBackground(Canvas canvas, Position pillPosition, boolean ambient,
                                        ComplicationPosition position){
        drawComplicationBackground(canvas, pillPosition, false, ambient, position);
    }

    public void drawExternalRectangleBackground(Canvas canvas, Position pillPosition, boolean ambient,
                                               ComplicationPosition position, Paint paint){
        drawExternalComplicationBackground(canvas, pillPosition, false, ambient, position, paint);
    }

    /**
     * Draws only for the BOTTOM slot; any other position draws nothing.
     */
    public void drawBackgroundFit(Canvas canvas, Position pillPosition, ComplicationPosition position,
                                  Paint paint){
        drawComplicationBackgroundFit(canvas, pillPosition, position, paint);
    }

    /**
     * Unlike drawSmallComplication, this also draws for non-bottom slots, using the small
     * complication bitmap.
     */
    public void drawSmallCounter(Canvas canvas, Position pillPosition, ComplicationPosition position,
                                 Paint paint){
        drawSmallBackground(canvas, pillPosition, position, paint);
    }

    public void drawSmallComplication(Canvas canvas, Position pillPosition,
                                      ComplicationPosition position, Paint paint){
        drawComplicationSmall(canvas, pillPosition, position, paint);
    }

    private void drawComplicationBackground(Canvas canvas, Position pillPosition,
                                            boolean pill, boolean ambient,
                                            ComplicationPosition complicationPosition){
        Bitmap bitmapToDraw = rectangleBitmap;

        // Non-bottom slots center the bitmap on the scaled position. Example: with scale 1.5,
        // position (20, 40) and a 60x30 bitmap, x = 30 - 30 = 0 and y = 60 - 15 = 45.
        if (complicationPosition != ComplicationPosition.BOTTOM) {
            drawBitmap(canvas, bitmapToDraw,
                    getScaledSize(pillPosition.getX()) - bitmapToDraw.getWidth() * 0.5f,
                    getScaledSize(pillPosition.getY()) - bitmapToDraw.getHeight()*0.5f, bgdPaint);
        } else {
            // The BOTTOM slot is raised 10 units before scaling. With the same numbers, y = (40 -
            // 10) * 1.5 - 15 = 30, which is 15 pixels higher.
            drawBitmap(canvas, bitmapToDraw,
                    getScaledSize(pillPosition.getX()) - bitmapToDraw.getWidth() * 0.5f,
                    getScaledSize(pillPosition.getY() - 10) - bitmapToDraw.getHeight()*0.5f, bgdPaint);
        }
    }

    private void drawExternalComplicationBackground(Canvas canvas, Position pillPosition, boolean pill, boolean ambient, ComplicationPosition complicationPosition, Paint bgdPaint){
    }

    private void drawComplicationBackgroundFit(Canvas canvas, Position position,
                                               ComplicationPosition complicationPosition,
                                               Paint p){
        Bitmap bitmapToDraw;

        if (complicationPosition == ComplicationPosition.BOTTOM) {
            bitmapToDraw =  bottomBitmap;
            // The +2 is added before scaling, so at scale 1.5 it moves the bitmap 3 pixels right.
            drawBitmap(canvas, bitmapToDraw,
                    getScaledSize(position.getX()+2) - bitmapToDraw.getWidth() * 0.5f,
                    getScaledSize(position.getY()) - bitmapToDraw.getHeight()*0.5f, p);
        }
    }

    private void drawSmallBackground(Canvas canvas, Position position,
                                     ComplicationPosition complicationPosition,
                                     Paint p){
        Bitmap bitmapToDraw;

        if (complicationPosition != ComplicationPosition.BOTTOM) {
            bitmapToDraw = complicationSmallBitmap;

            // This branch draws with the class's own anti-aliased paint, not the caller's p.
            drawBitmap(canvas, bitmapToDraw,
                    getScaledSize(position.getX()) - bitmapToDraw.getWidth() * 0.5f,
                    getScaledSize(position.getY()) - bitmapToDraw.getHeight()*0.5f, bgdPaint);
        } else {
            bitmapToDraw =  bottomBitmap;
            drawBitmap(canvas, bitmapToDraw,
                    getScaledSize(position.getX()+2) - bitmapToDraw.getWidth() * 0.5f,
                    getScaledSize(position.getY()) - bitmapToDraw.getHeight()*0.5f, p);
        }
    }

    private void drawComplicationSmall(Canvas canvas, Position position, ComplicationPosition complicationPosition, Paint p){
        Bitmap bitmapToDraw;

        // Same as drawComplicationBackgroundFit: only BOTTOM draws, using the bottom bitmap and
        // the caller's paint.
        if (complicationPosition == ComplicationPosition.BOTTOM) {
            bitmapToDraw =  bottomBitmap;
            drawBitmap(canvas, bitmapToDraw,
                    getScaledSize(position.getX()+2) - bitmapToDraw.getWidth() * 0.5f,
                    getScaledSize(position.getY()) - bitmapToDraw.getHeight()*0.5f, p);
        }
    }

    /**
     * Draws a provided bitmap object.
     * @param c canvas instance to draw the bitmap
     * @param bitmap bitmap instance
     * @param x X coordinate
     * @param y Y coordinate
     * @param p the graphics color setting.
     */
    private void drawBitmap(Canvas c, Bitmap bitmap, float x, float y, Paint p){
        // A null bitmap from ImageUtil just leaves the slot blank.
        if (bitmap == null){
            return;
        }

        // save and restore limit the translate to this one draw, so later drawing on the canvas
        // keeps its original origin.
        c.save();
        c.translate(x, y);
        // After the translate, drawing at the watch center puts the bitmap's top-left at (x +
        // centerX, y + centerY), so callers' coordinates are offsets from the center. Example: x =
        // 0 and y = 30 with center (200, 200) draws at (200, 230).
        c.drawBitmap(bitmap, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), p);
        c.restore();
    }

    /**
     * Gets the pixel value scaled by the DPI scale factor
     * @param xy the source value
     * @return scaled value for the watch
     */
    private float getScaledSize(float xy){
        // Converts unscaled layout units to pixels; for example, 40 at scale 1.5 gives 60.
        return xy * WatchModel.get().getScale();
    }

    /**
     * Pill sizes come from the bitmap loaded at index 3 and circle sizes from the one at index 1,
     * so they follow whatever images those indices hold.
     */
    public float getPillBgWidth(){
        return heartRateBitmap.getWidth();
    }

    public float getPillBgHeight(){
        return heartRateBitmap.getHeight();
    }

    public float getCircleBgHeight(){
        return  fitBitmap.getHeight();
    }

    public float getCircleBgWidth(){
        return fitBitmap.getWidth();
    }

    public void onColorChange(boolean ambient){
    }

    /**
     * Save memory by recycle all the bitmap objects
     */
    public void onDestroy(){
        // Recycles every bitmap, then clears the instance so the next get() builds a new renderer.
        BitmapUtil.recycleBitmaps(heartRateBitmap, complicationSmallBitmap, fitBitmap, bottomBitmap, rectangleBitmap, externalBitmap);

        // With the instance cleared, the next get() builds a renderer with freshly loaded bitmaps
        // instead of reusing the ones just handed off.
        instance = null;
    }

    /**
     * Both this and getPillComplicationImage return the external bitmap, whatever the ambient flag
     * is.
     */
    public Bitmap getCircleComplicationImage(boolean ambient){
        return externalBitmap;
    }

    public Bitmap getPillComplicationImage(boolean ambient){
        return externalBitmap;
    }
}
