/*
 * Keeps the ordered slices of a pie with the pie's bounds and start angle, and finds which slice
 * lies under a point. addSlice and setAngleOffset mark the owning chart for a new layout once the
 * serie has been added to one.
 */
package com.torrerio.jetchart;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.Vector;

/**
 	 The slices of a pie.
*/
public class PieSerie extends AbstractSerie {

	Vector slices = new Vector();
	String[] titles;
	/*Bounds of the circle of the pie.*/
	Rectangle bounds = new Rectangle();
	/*Angle in degrees where the first slice starts, counter-clockwise from 3 o'clock.*/
	int angleOffset;
	boolean toolTipEnabled = true;
	/*Lines of values, one per slice, that replace the slice values when set.*/
	String valueSource;
	String[] links;
	int depth;
	int layer;
	boolean outlined;
	boolean circular = true;

	public PieSerie(){
	}

	public void addSlice(Slice slice){
		slice.series = this;
		slices.addElement(slice);
		// Before addSerie the serie has no graph, so slices can be added before there is a chart.
		if (graph != null)
			graph.needsUpdate = true;
	}

	Vector getSlices(){
		return slices;
	}

	void setAngleOffset(int angle){
		angleOffset = angle;
		if (graph != null)
			graph.redraw();
	}

	/*The slice whose drawn wedge, moved out by its position, holds the point, else null.*/
	Slice getSlice(int x, int y){
		for (int i = 0; i < slices.size(); i++) {
			Slice slice = (Slice) slices.elementAt(i);
			Rectangle r = slice.getBounds();
			double radiusX = r.width / 2.0;
			double radiusY = r.height / 2.0;
			// The wedge's centre moves out by the slice position along its direction, so a slice
			// pulled out is hit where it is drawn.
			double dx = x - (r.x + radiusX + slice.getDirectionX() * slice.getPosition());
			double dy = r.y + radiusY - slice.getDirectionY() * slice.getPosition() - y;
			// The point must lie inside the ellipse and within the wedge's angles; the first slice
			// in list order wins. A pie of size 0 never hits, since the division gives NaN or
			// infinity.
			if (dx * dx / (radiusX * radiusX) + dy * dy / (radiusY * radiusY) <= 1
				&& PieGeometry.inSlice(slice, PieGeometry.angle(dx, dy)))
				return slice;
		}
		return null;
	}

	void loadValues(GenericGraph graph) throws IOException {
		values = new ChartConfigLoader(graph).parseDoubles(valueSource);
	}
}
