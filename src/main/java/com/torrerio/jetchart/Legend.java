/*
 * Lays out and paints the legend as a column of colour boxes with texts at the right edge, and
 * records where each item went so hits can be tested. getRightWidth gives the room the legend
 * needs, which PieGeometry subtracts before sizing the pie, and paint repeats the same sum to
 * place the column. items, colors and itemStates run in parallel by index.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 	 The legend, on the right of the chart: a colour box and a text per item. Null items take no
 	 room.
*/
class Legend {

	GenericGraph graph;
	Vector series = new Vector();
	LegendItem[] items;
	Color[] colors;
	boolean[] itemStates;
	/*Bounds of each item, filled when the legend is painted.*/
	Rectangle[] itemBounds;
	private Rectangle bounds;
	boolean empty = true;
	boolean updated;
	boolean changed;

	void setGraph(GenericGraph graph){
		this.graph = graph;
	}

	void addSerie(AbstractSerie serie){
		series.addElement(serie);
	}

	void removeAllSeries(){
		series.removeAllElements();
	}

	void paint(Graphics g){
		// Cleared first, so contains reports no hit when the legend is hidden or empty.
		bounds = null;
		itemBounds = null;
		int width = getRightWidth();
		if (width == 0)
			return;
		g.setFont(graph.getFont());
		FontMetrics fm = g.getFontMetrics();
		int rowHeight = fm.getHeight() + 4;
		int rows = 0;
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null)
				rows++;
		}
		// The column starts after the 10 pixel gap counted in getRightWidth and ends exactly at
		// the right margin.
		int x = graph.getSize().width - graph.marginRight - width + 10;
		// Example: height 320, margins of 10 and four rows of 20 pixels give y = 10 + (300 − 80) /
		// 2 = 120, which centres the column.
		int y = graph.marginTop
			+ (graph.getSize().height - graph.marginTop - graph.marginBottom - rows * rowHeight) / 2;
		bounds = new Rectangle(x, y, width - 10, rows * rowHeight);
		itemBounds = new Rectangle[items.length];
		int box = fm.getAscent();
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				// Null items leave a null entry, so indexes of itemBounds still match items.
				itemBounds[i] = new Rectangle(x, y, width - 10, rowHeight);
				g.setColor(colors[i]);
				g.fillRect(x, y + 2, box, box);
				g.setColor(graph.getForeground());
				g.drawString(items[i].text, x + box + 5, y + 2 + fm.getAscent());
				y += rowHeight;
			}
		}
	}

	boolean contains(Point point){
		return bounds != null && bounds.contains(point);
	}

	/*Width of the legend on the right of the chart, 0 when it is hidden or empty.*/
	int getRightWidth(){
		if (!graph.legendVisible || empty)
			return 0;
		FontMetrics fm = graph.getFontMetrics(graph.getFont());
		int width = 0;
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null)
				width = Math.max(width, fm.stringWidth(items[i].text));
		}
		// A gap of 10, a square box as tall as the font's ascent, 5 pixels of space, then the
		// widest text.
		return 10 + fm.getAscent() + 5 + width;
	}

	/*The legend stands on the right: it takes no room on the left.*/
	int getLeftWidth(){
		return 0;
	}

	/*The legend stands on the right: it takes no room at the bottom.*/
	int getBottomHeight(){
		return 0;
	}
}
