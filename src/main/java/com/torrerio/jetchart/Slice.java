/*
 * Models one pie slice. Its value, title and color setters clamp negative numbers and replace
 * nulls, then flag the owning graph for redraw once the slice sits in a series that has a graph.
 * The series and graph supply angles, bounds, radius and scale. paint then shifts the arc outward
 * by position along the slice's mid-angle, picks a layer-dependent color, can register an area-map
 * entry with link and tooltip text, and fills the arc. computeEdgePoint turns an angle into a
 * point on the circle or ellipse around sliceCenter, and the outline, marker, distance and
 * point-string code all rely on it, so paint or updateAnchors must refresh sliceCenter before
 * those run.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Slice {

    public Slice() {
        // The legend entry is created with the slice and keeps a reference back to it, so every
        // slice always has one.
        legend = new SliceLegend(this);
    }

    public Slice(double value) {
        this();
        // A negative value is stored as 0, and baseValue starts out equal to the stored value.
        if(value < 0)
            value = 0;
        this.value = value;
        baseValue = this.value;
    }

    public Slice(double value, String title, Color color) {
        this(value);
        if(color == null)
            color = Color.lightGray;
        if(title == null)
            title = "";
        this.title = title;
        // displayTitle starts as a copy of the cleaned title and stays separate from it
        // afterwards.
        displayTitle = this.title;
        this.color = color;
    }

    public void setValue(double value) {
        if(value < 0)
            value = 0;
        this.value = value;
        // Resets baseValue along with value. The redraw flag is set only when the slice belongs to
        // a series with a graph, so a detached slice changes without notice.
        baseValue = value;
        if(series != null && series.graph != null)
            series.graph.needsUpdate = true;
    }

    public void setTitle(String title) {
        if(title == null)
            title = "";
        this.title = title;
        displayTitle = this.title;
        if(series != null && series.graph != null) {
            series.graph.needsUpdate = true;
            // Unlike the other setters, this one also marks the graph's legend as changed.
            series.graph.legend.changed = true;
        }
    }

    public void setColor(Color color) {
        if(color == null)
            color = Color.lightGray;
        this.color = color;
        if(series != null && series.graph != null)
            series.graph.needsUpdate = true;
    }

    public void setPosition(int position) {
        // Position sets how far paint pushes the slice out from the pie center; 0 means not
        // exploded, as isExploded shows.
        if(position < 0)
            position = 0;
        this.position = position;
        if(series != null && series.graph != null)
            series.graph.needsUpdate = true;
    }

    public SliceLegend getSliceLegend() {
        return legend;
    }

    public Color getColor() {
        return color;
    }

    public int getIndex() {
        // Searches series.slices for this exact object (==, not equals) and returns -1 when the
        // slice is detached or absent. The loop alternates between a bounds-check pass and a
        // compare pass, and with flowMode 0 it returns the first match.
        int flowMode = GenericGraph.flowMode;
        int index = -1;
        if(series != null && series.slices != null) {
            int current = 0;
            boolean checkBounds = flowMode == 0;
            while(true) {
                if(checkBounds) {
                    if(current >= series.slices.size())
                        return index;
                    checkBounds = false;
                } else {
                    if(series.slices.elementAt(current) == this) {
                        index = current;
                        if(flowMode == 0)
                            return index;
                    }
                    current++;
                    checkBounds = true;
                }
            }
        }
        return index;
    }

    public double getValue() {
        return value;
    }

    int getPosition() {
        return position;
    }

    boolean isExploded() {
        return position > 0;
    }

    void setRadius(double radius) {
        this.radius = radius;
    }

    void setScale(double scale) {
        this.scale = scale;
    }

    double getDirectionX() {
        // Cosine of the mid-angle in degrees, scaled by radius; for start 0 and end 90 the
        // mid-angle is 45, giving about 0.707 × radius.
        return Math.cos(((endAngle - startAngle) / 2.0 + startAngle) * Math.PI / 180.0) * radius;
    }

    double getDirectionY() {
        // Sine of the same mid-angle; callers subtract it from y because screen y grows downward.
        return Math.sin(((endAngle - startAngle) / 2.0 + startAngle) * Math.PI / 180.0);
    }

    void setBounds(int x, int y, int width, int height) {
        // The existing Rectangle is updated in place, and getBounds hands out that same object, so
        // callers share it.
        bounds.x = x;
        bounds.y = y;
        bounds.width = width;
        bounds.height = height;
    }

    Rectangle getBounds() {
        return bounds;
    }

    void updateLabelBounds() {
        // labelBounds is bounds moved by the explosion offset, with the same size.
        labelBounds.x = (int)(bounds.x + getDirectionX() * position);
        labelBounds.y = (int)(bounds.y - getDirectionY() * position);
        labelBounds.width = bounds.width;
        labelBounds.height = bounds.height;
    }

    void setAngles(int start, int end) {
        // Angles are in degrees; arcs are drawn with end minus start as the sweep, as
        // Graphics.fillArc expects.
        startAngle = start;
        endAngle = end;
    }

    int getStartAngle() {
        return startAngle;
    }

    int getEndAngle() {
        return endAngle;
    }

    void paint(Graphics g) {
        int flowMode = GenericGraph.flowMode;
        // Center of the bounding box; sliceCenter is that point moved outward by position times
        // the mid-angle direction.
        double centerX = bounds.x + bounds.width / 2D;
        double centerY = bounds.y + bounds.height / 2D;
        sliceCenter.x = centerX + getDirectionX() * position;
        sliceCenter.y = centerY - getDirectionY() * position;
        chooseColor:
        {
            // Layer 0 uses the plain color. Other layers use the darker color, except that the top
            // layer (layer equal to depth) of an outlined series ends up black when flowMode is 0.
            if(series.layer != 0) {
                // the top layer of an outlined slice is drawn black, lower layers darker
                if(series.outlined && series.layer == series.depth) {
                    g.setColor(Color.black);
                    if(flowMode == 0)
                        break chooseColor;
                }
                g.setColor(color.darker());
                if(flowMode != 0)
                    g.setColor(color);
            } else {
                g.setColor(color);
            }
        }
        if(bounds.width > 0 && bounds.height > 0) {
            // The area map is filled only on layer 0, so each slice registers one region however
            // many depth layers are painted.
            if(series.layer == 0 && series.graph.areaMapEnabled) {
                int index = getIndex();
                String link = null;
                if(series.links != null && index < series.links.length)
                    link = series.links[index];
                String text = null;
                if(series.graph.toolTip.enabled && series.toolTipEnabled) {
                    // An explicit tooltip for this index wins. Otherwise the value is formatted
                    // with series.valueFormat; for example, pattern "0.0" turns 12.34 into "12.3"
                    // in a locale that uses a dot.
                    if(series.toolTips != null && index < series.toolTips.length && series.toolTips[index] != null) {
                        text = series.toolTips[index];
                    } else {
                        NumberFormat numberformat = NumberFormat.getInstance();
                        if(numberformat instanceof DecimalFormat) {
                            DecimalFormat decimalformat = (DecimalFormat)numberformat;
                            decimalformat.applyPattern(series.valueFormat);
                            text = decimalformat.format(value);
                        } else {
                            text = Double.toString(value);
                        }
                        String prefix = series.graph.toolTip.label != null ? series.graph.toolTip.label : "";
                        String titleText = "";
                        switch(series.graph.toolTip.type) {
                        case ToolTip.LABEL_AND_VALUE:
                        case ToolTip.LABEL:
                            titleText = title;
                            break;
                        default:
                            break;
                        }
                        if(text != null) {
                            buildText:
                            {
                                // LABEL_AND_VALUE joins "(", the title, the transformed string and
                                // the formatted value. LABEL replaces the text with the title
                                // alone. The tooltip label is then put in front of either result.
                                if(series.graph.toolTip.type == ToolTip.LABEL_AND_VALUE) {
                                    text = "(" + title + xorTransform("") + text;
                                    if(flowMode == 0)
                                        break buildText;
                                }
                                if(series.graph.toolTip.type == ToolTip.LABEL)
                                    text = title;
                            }
                            text = prefix + text;
                        }
                    }
                }
                // The map region gets the same exploded origin, size and sweep as fillArc, so it
                // matches the painted wedge.
                DrawUtil.sendPie(link, text, (int)(bounds.x + getDirectionX() * position), (int)(bounds.y - getDirectionY() * position), bounds.width, bounds.height, startAngle, endAngle - startAngle, color);
            }
            // An empty bounding box skips both the map entry and the fill, but outlined markers
            // below are still drawn.
            g.fillArc((int)(bounds.x + getDirectionX() * position), (int)(bounds.y - getDirectionY() * position), bounds.width, bounds.height, startAngle, endAngle - startAngle);
        }
        if(series.outlined)
            drawMarkers(g);
    }

    void updateAnchors() {
        // Refreshes sliceCenter and both edge points without painting, for callers that need the
        // anchors before or without a paint.
        double centerX = bounds.x + bounds.width / 2D;
        double centerY = bounds.y + bounds.height / 2D;
        sliceCenter.x = centerX + getDirectionX() * position;
        sliceCenter.y = centerY - getDirectionY() * position;
        computeEdgePoint(startAngle, startEdge);
        computeEdgePoint(endAngle, endEdge);
    }

    void drawOutline(Graphics g) {
        // Draws in black the arc and the two radii from sliceCenter to the start and end edges, on
        // layer 0 only, using the sliceCenter from the last paint or updateAnchors.
        g.setColor(Color.black);
        if(series.layer == 0 && bounds.width > 0 && bounds.height > 0)
            g.drawArc((int)(bounds.x + getDirectionX() * position), (int)(bounds.y - getDirectionY() * position), bounds.width, bounds.height, startAngle, endAngle - startAngle);
        computeEdgePoint(startAngle, startEdge);
        computeEdgePoint(endAngle, endEdge);
        if(series.layer == 0 && bounds.width > 0 && bounds.height > 0) {
            drawLineTo(g, startEdge);
            drawLineTo(g, endEdge);
        }
    }

    private void drawLineTo(Graphics g, PointD point) {
        g.drawLine((int)sliceCenter.x, (int)sliceCenter.y, (int)point.x, (int)point.y);
    }

    private void drawMarkers(Graphics g) {
        // Each zero-length drawLine plots one pixel: at the start edge, at the end edge and at the
        // center. Each is skipped when graph.quadrants reports the angle in the quadrant checked
        // for it.
        g.setColor(Color.black);
        computeEdgePoint(startAngle, startEdge);
        computeEdgePoint(endAngle, endEdge);
        if(!series.graph.quadrants.contains(2, startAngle))
            g.drawLine((int)startEdge.x, (int)startEdge.y, (int)startEdge.x, (int)startEdge.y);
        if(!series.graph.quadrants.contains(1, endAngle))
            g.drawLine((int)endEdge.x, (int)endEdge.y, (int)endEdge.x, (int)endEdge.y);
        if(!series.graph.quadrants.contains(3, startAngle) || !series.graph.quadrants.contains(4, endAngle))
            g.drawLine((int)sliceCenter.x, (int)sliceCenter.y, (int)sliceCenter.x, (int)sliceCenter.y);
    }

    double getDistance(int angle) {
        // Distance from the center of the exploded label box to the edge point at the given angle,
        // with the x difference multiplied by scale. For example, dx 3 with scale 2 becomes 6, and
        // with dy 8 the result is 10.
        updateLabelBounds();
        double centerX = labelBounds.x + labelBounds.width / 2D;
        double centerY = labelBounds.y + labelBounds.height / 2D;
        computeEdgePoint(angle, probePoint);
        double dx = (probePoint.x - centerX) * scale;
        double dy = centerY - probePoint.y;
        return Math.sqrt(Math.pow(dx, 2D) + Math.pow(dy, 2D));
    }

    // Point on the slice's circle or ellipse at the given angle in degrees.
    void computeEdgePoint(int angle, PointD point) {
        int flowMode = GenericGraph.flowMode;
        double edgeX = 0.0D;
        double edgeY = 0.0D;
        double radians = angle * Math.PI / 180.0;
        computeEdge:
        {
            // A circular series uses half the width as the radius on both axes.
            if(series.circular) {
                double halfWidth = bounds.width / 2.0;
                double offsetX = Math.cos(radians) * halfWidth;
                edgeX = sliceCenter.x + offsetX;
                double offsetY = Math.sin(radians) * halfWidth;
                edgeY = sliceCenter.y - offsetY;
                if(flowMode == 0)
                    break computeEdge;
            }
            // For an ellipse with half-axes a and b, slope is tan(angle)·b/a, and the two offsets
            // reduce to a·|cos| and b·sin·sign(cos). For example, a=100, b=50 and 60° give offsetX
            // 50 and offsetY about 43.3. The square root is always positive, so the quadrant tests
            // below choose the side.
            double halfWidth = bounds.width / 2.0;
            double halfHeight = bounds.height / 2.0;
            double slope = Math.tan(radians) * halfHeight / halfWidth;
            double offsetX = halfWidth * halfHeight / Math.sqrt(Math.pow(halfHeight, 2D) + Math.pow(halfWidth, 2D) * Math.pow(slope, 2D));
            double offsetY = offsetX * slope;
            if(series.graph.quadrants.contains(1, angle) || series.graph.quadrants.contains(4, angle)) {
                edgeX = sliceCenter.x + offsetX;
                edgeY = sliceCenter.y - offsetY;
                if(flowMode == 0)
                    break computeEdge;
            }
            // For angles that quadrants puts in quadrant 2 or 3, both offsets are mirrored to the
            // left of the center.
            if(series.graph.quadrants.contains(2, angle) || series.graph.quadrants.contains(3, angle)) {
                edgeX = sliceCenter.x - offsetX;
                edgeY = sliceCenter.y + offsetY;
            }
        }
        // The identity checks cover the slice's own point fields, and any other PointD falls
        // through to the generic assignment; with flowMode 0 each branch stores the same result
        // and returns.
        if(point == startEdge) {
            startEdge.x = edgeX;
            startEdge.y = edgeY;
            if(flowMode == 0)
                return;
        }
        if(point == endEdge) {
            endEdge.x = edgeX;
            endEdge.y = edgeY;
            if(flowMode == 0)
                return;
        }
        if(point == probePoint) {
            probePoint.x = edgeX;
            probePoint.y = edgeY;
            if(flowMode == 0)
                return;
        }
        if(point == labelPoint) {
            labelPoint.x = edgeX;
            labelPoint.y = edgeY;
            if(flowMode == 0)
                return;
        }
        point.x = edgeX;
        point.y = edgeY;
    }

    // Coordinate list of the slice outline: center, points along the arc, end point, center.
    String buildPointString(int format) {
        // The separator stays empty for every format, and format 2 only adds a ")" after each
        // pair.
        int flowMode = GenericGraph.flowMode;
        String separator = "";
        if(format == 0)
            separator = "";
        String prefix = "";
        String suffix = "";
        if(format == 2) {
            prefix = "";
            suffix = ")";
        }
        String points = prefix + Integer.toString((int)sliceCenter.x) + "," + Integer.toString((int)sliceCenter.y) + suffix;
        // The scratch point is created on first use and then reused for every sample.
        if(labelScratch == null)
            labelScratch = new PointD(0.0D, 0.0D);
        // The sample step is a tenth of the sweep, rounded down; a sweep of 95 gives step 9, so
        // samples fall at start, start+9 and so on, then at the end. A sweep under 10 gives step 0
        // and jumps straight to endAngle.
        int step = (int)Math.floor((endAngle - startAngle) * 10.0F / 100.0F);
        int angle = startAngle;
        while(true) {
            computeEdgePoint(angle, labelScratch);
            points = points + separator + prefix + Integer.toString((int)labelScratch.x) + "," + Integer.toString((int)labelScratch.y) + suffix;
            if(step == 0) {
                angle = endAngle;
                if(flowMode != 0)
                    angle += step;
            } else {
                angle += step;
            }
            // Once the angle reaches endAngle, the exact end point and then the center close the
            // outline; with flowMode 0 the string is returned here.
            while(angle >= endAngle) {
                computeEdgePoint(endAngle, labelScratch);
                String withEnd = points + separator + prefix + Integer.toString((int)labelScratch.x) + "," + Integer.toString((int)labelScratch.y) + suffix;
                points = withEnd + separator + prefix + Integer.toString((int)sliceCenter.x) + "," + Integer.toString((int)sliceCenter.y) + suffix;
                if(flowMode == 0)
                    return points;
            }
        }
    }

    protected void finalize()
        throws Throwable
    {
        // Clears the references held by the slice, then hands off to Object.finalize.
        title = null;
        displayTitle = null;
        color = null;
        labelBounds = null;
        series = null;
        legend = null;
        labelPoint = null;
        sliceCenter = null;
        bounds = null;
        startEdge = null;
        endEdge = null;
        probePoint = null;
        labelScratch = null;
        super.finalize();
    }

    // XORs each character with a key that repeats every five characters.
    private static String xorTransform(String s) {
        char chars[] = s.toCharArray();
        int length = chars.length;
        int index = 0;
        boolean checkEnd = length > 1;
        while(!checkEnd || index < length) {
            int key;
            // The key depends only on the character's position modulo 5, so positions 0, 5, 10 and
            // so on share one key.
            switch(index % 5) {
            case 0:
                key = 20;
                break;

            case 1:
                key = 35;
                break;

            case 2:
                key = 74;
                break;

            case 3:
                key = 123;
                break;

            default:
                key = 58;
                break;
            }
            // Every key is below 128, so only the low bits of each char change, and the cast back
            // keeps all 16 bits.
            chars[index] = (char)(chars[index] ^ key);
            index++;
            checkEnd = true;
        }

        return new String(chars);
    }

    String title = "";
    String displayTitle = "";
    double value;
    /**
     * Every setter that writes value also writes baseValue.
     */
    double baseValue;
    Color color = Color.lightGray;
    private Rectangle bounds = new Rectangle();
    private int startAngle;
    private int endAngle;
    /**
     * Multiplies the mid-angle direction in paint, updateLabelBounds and the area map; it is never
     * below 0.
     */
    int position;
    Rectangle labelBounds = new Rectangle();
    /**
     * Radius scales only the X component of the direction.
     */
    double radius;
    /**
     * Scale multiplies only the horizontal difference in getDistance.
     */
    double scale;
    private PointD startEdge = new PointD();
    private PointD endEdge = new PointD();
    private PointD probePoint = new PointD();
    PointD labelPoint = new PointD();
    private PointD labelScratch;
    PointD sliceCenter = new PointD(0.0D, 0.0D);
    /**
     * Null until the slice is attached. The setters check it, but paint, the outline code and
     * computeEdgePoint use it, and its graph, without a check.
     */
    PieSerie series;
    SliceLegend legend;
}
