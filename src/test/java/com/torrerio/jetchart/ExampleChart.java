/*
 * Builds the example chart at a fixed 500 by 320 size and supplies helpers that paint it off
 * screen, find points by angle, read pixel colours and hand mouse events straight to its listener.
 * No window is needed: paint calls paintComponent on a BufferedImage, and the events skip the AWT
 * queue.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Locale;

/*The chart of examples/PieChartExample, painted into images and given mouse events.*/
class ExampleChart {

	static final Color NORTH = new Color(220, 60, 60);
	static final Color SOUTH = new Color(60, 120, 220);
	static final Color EAST = new Color(60, 180, 90);
	static final Color WEST = new Color(240, 190, 40);

	/*North spans 0-144 degrees, South 144-234, East 234-306, West 306-360.*/
	static PieGraph create(){
		PieGraph graph = new PieGraph();
		PieSerie serie = new PieSerie();
		serie.addSlice(new Slice(40, "North", NORTH));
		serie.addSlice(new Slice(25, "South", SOUTH));
		serie.addSlice(new Slice(20, "East", EAST));
		serie.addSlice(new Slice(15, "West", WEST));
		graph.addSerie(serie);
		graph.setTitle(new String[] {"Sales by region", "2026"});
		graph.setRightTitle("Share of sales");
		graph.getToolTip().setEnabled(true);
		graph.setLocale(Locale.US);
		// A fixed size makes the layout, and so every pixel the tests check, the same on each run.
		graph.setSize(500, 320);
		return graph;
	}

	static PieSerie serie(PieGraph graph){
		return (PieSerie) graph.series.elementAt(0);
	}

	static Slice slice(PieGraph graph, int index){
		return (Slice) serie(graph).slices.elementAt(index);
	}

	static BufferedImage paint(PieGraph graph){
		BufferedImage image = new BufferedImage(graph.getWidth(), graph.getHeight(),
			BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		graph.paintComponent(g);
		g.dispose();
		return image;
	}

	/*The point at the angle in degrees around the centre of the pie, at a share of its radius.*/
	static Point at(PieGraph graph, double angle, double share){
		Rectangle r = serie(graph).bounds;
		double radius = r.width / 2.0 * share;
		// Polar to screen with y flipped; example: bounds at 65, 40 sized 270, angle 0 and share 1
		// give the point 335, 175.
		return new Point((int) Math.round(r.x + r.width / 2.0 + radius * Math.cos(Math.toRadians(angle))),
			(int) Math.round(r.y + r.height / 2.0 - radius * Math.sin(Math.toRadians(angle))));
	}

	static Color color(BufferedImage image, Point p){
		// new Color(int) is opaque, so it equals the colour constants, which are opaque too.
		return new Color(image.getRGB(p.x, p.y));
	}

	static MouseEvent event(PieGraph graph, int id, Point p, int modifiers, int clickCount){
		// The event time is 0 and popupTrigger is false; modifiers may carry SHIFT_DOWN_MASK.
		return new MouseEvent(graph, id, 0, modifiers, p.x, p.y, clickCount, false);
	}

	/*Moves the pointer to the point, as the chart's own listener is told.*/
	static void move(PieGraph graph, Point p){
		graph.getPieGraphEventListener().mouseMoved(event(graph, MouseEvent.MOUSE_MOVED, p, 0, 0));
	}

	static void release(PieGraph graph, Point p){
		graph.getPieGraphEventListener().mouseReleased(event(graph, MouseEvent.MOUSE_RELEASED, p, 0, 1));
	}

	static boolean contains(BufferedImage image, Rectangle area, Color color){
		// The area is clipped to the image, and the colours must match exactly.
		for (int x = Math.max(0, area.x); x < Math.min(image.getWidth(), area.x + area.width); x++)
			for (int y = Math.max(0, area.y); y < Math.min(image.getHeight(), area.y + area.height); y++)
				if (image.getRGB(x, y) == color.getRGB())
					return true;
		return false;
	}

	/*Whether text, dark pixels, is painted in the area.*/
	static boolean hasText(BufferedImage image, Rectangle area){
		// Unlike contains, this does not clip the area: it must lie inside the image, or getRGB
		// throws.
		for (int x = area.x; x < area.x + area.width; x++)
			for (int y = area.y; y < area.y + area.height; y++) {
				Color c = new Color(image.getRGB(x, y));
				// A pixel counts as text when all three channels are below 100: black does, NORTH
				// at 220, 60, 60 does not.
				if (c.getRed() < 100 && c.getGreen() < 100 && c.getBlue() < 100)
					return true;
			}
		return false;
	}
}
