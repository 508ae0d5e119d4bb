/*
 * Computes where the pie goes from the panel size, margins, title height, legend width and side
 * titles, and turns the first serie's slice values into start and end angles. paint runs layout
 * before drawing, so every paint reflects the current size and margins. The angle helpers map
 * screen points to angles counter-clockwise from 3 o'clock, and PieSerie.getSlice uses angle and
 * inSlice for its hit tests.
 */
package com.torrerio.jetchart;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

/**
 	 Lays out and paints the pie of a PieGraph: the largest circle inside the margins, the title,
 	 the side titles and the legend.
*/
class PieGeometry {

	PieGraph graph;
	private Insets insets = new Insets(0, 0, 0, 0);

	PieGeometry(PieGraph graph){
		this.graph = graph;
	}

	/*Sets the bounds of the pie and the bounds and angles of its slices. The angles follow the
	  values from the serie's angle offset, and the last slice closes the circle.*/
	void layout(){
		PieSerie serie = (PieSerie) graph.series.elementAt(0);
		Legend legend = graph.legend;
		insets.top = graph.marginTop + graph.getTitleHeight();
		insets.left = graph.marginLeft + legend.getLeftWidth() + sideSize(graph.leftLabel);
		insets.bottom = graph.marginBottom + legend.getBottomHeight() + sideSize(graph.bottomLabel);
		insets.right = graph.marginRight + legend.getRightWidth() + sideSize(graph.rightLabel);
		int width = graph.getSize().width - insets.left - insets.right;
		int height = graph.getSize().height - insets.top - insets.bottom;
		// The pie is the largest square that fits and is never negative; example: room of 380 by
		// 270 gives size 270, placed 55 pixels in from the left inset.
		int size = Math.max(0, Math.min(width, height));
		serie.bounds.setBounds(insets.left + (width - size) / 2, insets.top + (height - size) / 2,
			size, size);

		Vector slices = serie.getSlices();
		double total = 0;
		for (int i = 0; i < slices.size(); i++)
			total += ((Slice) slices.elementAt(i)).value;
		double sum = 0;
		int start = serie.angleOffset;
		for (int i = 0; i < slices.size(); i++) {
			Slice slice = (Slice) slices.elementAt(i);
			sum += slice.value;
			// The last slice always ends a full turn after the offset, so rounding never leaves a
			// gap.
			int end = serie.angleOffset + 360;
			if (i < slices.size() - 1)
				end = serie.angleOffset + (int) Math.round(sum * 360 / total);
			slice.setBounds(serie.bounds.x, serie.bounds.y, size, size);
			slice.setRadius(1);
			slice.setScale(1);
			slice.setAngles(start, end);
			start = end;
		}
	}

	/*Width or height that a side title takes beside the pie.*/
	private int sideSize(SideTitle title){
		if (title.title == null || title.title.trim().equals(""))
			return 0;
		return graph.getFontMetrics(title.font).getHeight() + 4;
	}

	Insets getInsets(){
		return insets;
	}

	void paint(Graphics g){
		layout();
		Vector slices = ((PieSerie) graph.series.elementAt(0)).getSlices();
		// Slices are painted in list order and the legend last, on top of them.
		for (int i = 0; i < slices.size(); i++)
			((Slice) slices.elementAt(i)).paint(g);
		graph.legend.paint(g);
	}

	/*Angle in degrees, 0 to 359, of the point around the centre of the pie, counter-clockwise
	  from 3 o'clock as fillArc counts it.*/
	int angleAt(PieSerie serie, int x, int y){
		Rectangle r = serie.bounds;
		// Screen y grows downwards, so it is flipped: a point straight above the centre gives 90.
		return angle(x - (r.x + r.width / 2.0), r.y + r.height / 2.0 - y);
	}

	/*Distance of the point from the centre of the pie along the middle direction of the slice.*/
	int offsetAt(Slice slice, int x, int y){
		Rectangle r = slice.getBounds();
		// A dot product of the offset from the centre with the slice's direction, y flipped and
		// the result truncated to int.
		return (int) ((x - (r.x + r.width / 2.0)) * slice.getDirectionX()
			+ (r.y + r.height / 2.0 - y) * slice.getDirectionY());
	}

	/*Whether the angle of the point around the centre of the pie lies in the slice.*/
	boolean isInsideSlice(PieSerie serie, Slice slice, int x, int y){
		return inSlice(slice, angleAt(serie, x, y));
	}

	/*Angle in degrees, 0 to 359, of the offset dx to the right and dy upwards.*/
	static int angle(double dx, double dy){
		// atan2 gives −180 to 180 degrees, the cast truncates towards zero, and adding 360 before
		// the modulo maps negatives into range: −90 gives 270.
		return ((int) Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
	}

	static boolean inSlice(Slice slice, int angle){
		int start = slice.getStartAngle();
		// Measuring from the start angle, wrapped into 0 to 359, handles wedges that cross 0: for
		// a wedge from 324 to 396, angle 10 gives 46, which is below 72.
		return ((angle - start) % 360 + 360) % 360 < slice.getEndAngle() - start;
	}
}
