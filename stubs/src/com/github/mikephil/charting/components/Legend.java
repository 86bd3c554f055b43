// Stand-in for MPAndroidChart (which can't be had here), written from the app's calls, with only the members the app uses.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/** The legend of a chart: its custom entries and its settings, kept as given. */
public class Legend {
    public enum LegendForm { SQUARE, LINE }
    public enum LegendPosition { BELOW_CHART_CENTER }
    public enum LegendVerticalAlignment { BOTTOM }
    public enum LegendHorizontalAlignment { CENTER }
    public enum LegendOrientation { HORIZONTAL }

    private List<LegendEntry> custom = new ArrayList<>();
    private LegendForm form = LegendForm.SQUARE;
    private LegendPosition position;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;
    private int textColor = 0xFF000000;
    private float textSize = 10f;
    private float xEntrySpace;
    private float yEntrySpace;
    private float xOffset;
    private float yOffset;

    /**
     * These entries and settings are never drawn, since the charts here draw no legend, while
     * MPAndroidChart draws the legend from them.
     */
    public void setCustom(List<LegendEntry> entries) { this.custom = entries; }

    public List<LegendEntry> getCustom() { return custom; }

    public void setForm(LegendForm form) { this.form = form; }

    public void setPosition(LegendPosition position) { this.position = position; }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) { this.verticalAlignment = alignment; }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) { this.horizontalAlignment = alignment; }

    public void setOrientation(LegendOrientation orientation) { this.orientation = orientation; }

    public void setDrawInside(boolean inside) { this.drawInside = inside; }

    public void setTextColor(int color) { this.textColor = color; }

    public void setTextSize(float size) { this.textSize = size; }

    public void setXEntrySpace(float space) { this.xEntrySpace = space; }

    public void setYEntrySpace(float space) { this.yEntrySpace = space; }

    public void setXOffset(float offset) { this.xOffset = offset; }

    public void setYOffset(float offset) { this.yOffset = offset; }
}
