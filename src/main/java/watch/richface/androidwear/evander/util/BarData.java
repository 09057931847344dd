package watch.richface.androidwear.evander.util;

/**
 * Plain value holder for one bar of a chart. Every field except the formatted text is fixed at
 * construction.
 */
public class BarData {

    private float yValue;
    private String formattedValue;
    private float xValue;
    private String xLegend;
    private String yLegend;

    /**
     * Constructor convenience for a BarData instance.
     * @param yValue the 'measured' value on the y scale. Determines the height of the bar.
     * @param formattedValue a formatted value. This value is shown as a text above the bar.
     * @param xValue the 'point' index. Determines the horizontal placement of the bar.
     * @param xLegend the x index legend. Displayed as text at the bottom of the chart.
     */
    public BarData(float yValue, String formattedValue, float xValue, String xLegend, String yLegend) {

        this.yValue = yValue;
        this.formattedValue = formattedValue;
        this.xValue = xValue;
        this.xLegend = xLegend;
        // The y legend is stored like the other labels, although the constructor doc above does
        // not list it.
        this.yLegend = yLegend;
    }

    public String getFormattedValue() {
        return formattedValue;
    }

    public String getxLegend() {return xLegend;}

    public float getxValue() { return xValue; }

    public String getyLegend() {return yLegend;}

    public float getyValue() {
        return yValue;
    }

    /**
     * This is the only setter, so the label shown above a bar can change while its height and
     * placement cannot.
     */
    public void setFormattedValue(String formattedValue) {
        this.formattedValue = formattedValue;
    }
}
