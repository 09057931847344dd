/*
 * Shows whatever complication type the settings assign to one fixed position by holding a child
 * component and passing drawing and lifecycle calls on to it. initComponent looks up the
 * placeholder position and then calls onComplicationUpdate with this slot's own ordinal, which
 * creates the first child. Each later update whose id matches the ordinal re-reads the configured
 * type name and rebuilds the child only when that name has changed. The data is then forwarded to
 * the child. Ambient, colour and destroy calls go to the child too, and every call is skipped
 * while no child exists.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.support.wearable.complications.ComplicationData;
import android.text.TextUtils;
import android.util.Log;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.ui.component.base.Component;
import watch.richface.androidwear.evander.util.ComplicationUtil;
import watch.richface.androidwear.evander.util.PositionUtil;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;

public class ComplicationComponent extends BaseComponent {

    private static final String TAG = "ComplicationComponent";
    private Component selectedComponent;
    private Position complicationPosition;
    private String complicationTypeEnumName;
    private ComplicationPosition complicationPositionType;

    public ComplicationComponent(Context context, ComplicationPosition complicationPositionType) {
        super(context);
        this.complicationPositionType = complicationPositionType;
    }

    @Override
    public void initComponent(Position position) {
        // The position argument is not used: the child is placed at the placeholder entry keyed by
        // this slot's key value.
        this.complicationPosition = PositionUtil.getInstance().getPosition("placeHolder_" + complicationPositionType.getKeyValue());
        // Passing the slot's own ordinal makes createComponent match, so a child exists before any
        // real data arrives; the child then receives null data.
        onComplicationUpdate(complicationPositionType.ordinal(), null);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if(selectedComponent != null) {
            selectedComponent.draw(canvas, true, params);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        if(selectedComponent != null) {
            selectedComponent.draw(canvas, false, params);
        }
    }

    @Override
    public void onComplicationUpdate(int complicationId, ComplicationData complicationData) {
        super.onComplicationUpdate(complicationId, complicationData);

        // A true result means the update is for another slot, so it returns early and the child
        // never sees data meant for a different id.
        if(createComponent(complicationId)) {
            return;
        }

        if (selectedComponent != null) {
            selectedComponent.onComplicationUpdate(complicationId, complicationData);
        }
    }

    /**
     * Returns true to mean "not this slot" and false once any needed child has been built, so
     * callers treat true as "stop".
     */
    private boolean createComponent(int complicationId) {
        // Check if this component has the complicationId we're looking for.
        if (complicationPositionType.ordinal() != complicationId) {
            // For example, the slot with ordinal 2 given id 0 returns here without reading the
            // settings.
            return true;
        }

        String newComplicationTypeName = ComplicationConstants.getInstance().getComplicationTypeName(context, complicationPositionType.getKeyValue());

        // The child is rebuilt when there is none yet, when no type name has been stored, or when
        // the configured name differs from the stored one; otherwise the existing child and its
        // state are kept.
        if (selectedComponent == null
                || TextUtils.isEmpty(complicationTypeEnumName)
                || !complicationTypeEnumName.equals(newComplicationTypeName)) {

            ComplicationType newComplicationType = ComplicationType.getComplicationByName(newComplicationTypeName);
            // The old child gets onDestroy before its reference is replaced.
            if (selectedComponent != null) selectedComponent.onDestroy();
            selectedComponent = ComplicationUtil.createComplicationComponent(context,
                    newComplicationType, complicationPosition, complicationPositionType);
            // Storing the name lets the next update with the same configured type reuse this
            // child.
            this.complicationTypeEnumName = newComplicationTypeName;

            Log.d(TAG, "onComplicationUpdate: create new component: " + newComplicationTypeName + " selectedComponent:" + selectedComponent);
        }
        return false;
    }

    /**
     * Re-checks the configured type without forwarding any data; the "not this slot" result is
     * ignored.
     */
    public void updateComponent(int complicationId) {
        createComponent(complicationId);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
        if (selectedComponent != null) {
            selectedComponent.onAmbientModeChange(isAmbient);
        }
    }

    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);
        if (selectedComponent != null) {
            selectedComponent.onColorChange(isAmbient);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selectedComponent != null) {
            selectedComponent.onDestroy();
            // Clearing the reference makes later draws no-ops, and a later matching update will
            // build a fresh child.
            selectedComponent = null;
        }
    }

    public ComplicationPosition getComplicationPosition() {
        return complicationPositionType;
    }

    public String getComplicationTypeEnumName() {
        return complicationTypeEnumName;
    }

    public Position getPosition() {
        return complicationPosition;
    }

    public Component getSelectedComponent() {
        return selectedComponent;
    }
}
