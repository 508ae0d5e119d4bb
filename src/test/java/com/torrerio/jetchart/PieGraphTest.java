/*
 * Checks PieGraph painting end to end: each test builds the shared example chart with create(),
 * renders it with paint(), and then samples pixel colours. Samples are taken at polar positions
 * from at() and inside rectangles built from the serie bounds and the legend item bounds. Changes
 * made through setters are checked only after a fresh paint, because the wedges, legend items and
 * bounds being checked come from that paint.
 */
package com.torrerio.jetchart;

import static com.torrerio.jetchart.ExampleChart.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class PieGraphTest {

	@Test
	void paintsWedgesLegendAndTitlesThenDropsANaNSlice(){
		PieGraph graph = create();
		graph.setLeftTitle("Left");
		graph.setBottomTitle("Bottom");
		BufferedImage image = paint(graph);

		// Each wedge is sampled at half the radius, at an angle inside its arc; the colours follow
		// the slice order North, South, East, West.
		assertEquals(NORTH, color(image, at(graph, 72, 0.5)));
		assertEquals(SOUTH, color(image, at(graph, 189, 0.5)));
		assertEquals(EAST, color(image, at(graph, 270, 0.5)));
		assertEquals(WEST, color(image, at(graph, 333, 0.5)));

		// Legend index 1 is South. Its swatch is sampled a few pixels inside the item's top-left
		// corner.
		Rectangle item = graph.legend.itemBounds[1];
		assertEquals(SOUTH, color(image, new java.awt.Point(item.x + 3, item.y + 5)));
		assertEquals("South", graph.legend.items[1].text);

		Rectangle pie = serie(graph).bounds;
		// Each title is looked for only in the band between the pie bounds and the image edge or
		// the legend, so wedge pixels never count as text.
		assertTrue(hasText(image, new Rectangle(0, 0, 500, pie.y)), "title");
		assertTrue(hasText(image, new Rectangle(pie.x + pie.width, pie.y, item.x - pie.x - pie.width, pie.height)), "right title");
		assertTrue(hasText(image, new Rectangle(0, pie.y, pie.x, pie.height)), "left title");
		assertTrue(hasText(image, new Rectangle(pie.x, pie.y + pie.height, pie.width, 320 - pie.y - pie.height)), "bottom title");

		// After a NaN value, the next paint drops that slice from the serie, leaving three, and no
		// North pixel remains anywhere in the 500 by 320 image.
		slice(graph, 0).setValue(Double.NaN);
		image = paint(graph);
		assertEquals(3, serie(graph).slices.size());
		assertFalse(contains(image, new Rectangle(0, 0, 500, 320), NORTH));
		// South, 25 of 60, now starts the circle.
		assertEquals(SOUTH, color(image, at(graph, 72, 0.5)));
	}

	@Test
	void sliceSettersShowAtTheNextPaint(){
		PieGraph graph = create();
		paint(graph);
		slice(graph, 0).setColor(Color.magenta);
		slice(graph, 1).setTitle("");
		slice(graph, 2).setValue(-5);
		slice(graph, 3).setPosition(40);
		BufferedImage image = paint(graph);

		assertEquals(Color.magenta, color(image, at(graph, 72, 0.5)));
		assertNull(graph.legend.items[1], "an empty title leaves no legend item");
		assertNull(graph.legend.itemBounds[1]);
		// The whole pie box is searched, so any East pixel at all would mean the negative value
		// was drawn.
		assertFalse(contains(image, serie(graph).bounds, EAST), "a negative value counts as 0");
		// West, now 293-360 degrees and moved out by 40 pixels, is drawn beyond the circle.
		assertEquals(WEST, color(image, at(graph, 326, 1.15)));
	}
}
