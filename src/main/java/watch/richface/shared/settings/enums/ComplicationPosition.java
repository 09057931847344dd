/*
 * Maps the four complication slots to the string keys "0" to "3" and resolves a key back to its
 * slot, returning TOP for any unmatched key, including null.
 */
package watch.richface.shared.settings.enums;

public enum ComplicationPosition {
    TOP("0"),
    RIGHT("1"),
    BOTTOM("2"),
    LEFT("3");

    private String keyValue;

    ComplicationPosition(String keyValue){
        this.keyValue = keyValue;
    }

    public static ComplicationPosition getComplicationPositionByValue(String value){
        for(ComplicationPosition type : values()){
            if(type.keyValue.equals(value)) return type;
        }
        return TOP;
    }

    public String getKeyValue() {
        return keyValue;
    }
}
