/*
 * Checks the tooltip drawn while hovering over slices, and the label texts it shows. A tooltip
 * appears only after a move over a slice followed by a paint, and it is detected by looking for
 * its fill colour near the pointer. An exit, a move to an empty spot, or a disabled serie tooltip
 * each remove it. getSliceLabels is tested directly, combining the ToolTip type, the serie value
 * format and the serie's per-slice texts.
 */
package com.torrerio.jetchart;

import static com.torrerio.jetchart.ExampleChart.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class ToolTipTest {

	/**
	 * This is the tooltip box fill, compared pixel by pixel.
	 */
	static final Color TOOLTIP = new Color(153, 255, 204);

	@Test
	void tooltipIsPaintedNearThePointerOverASliceOnly(){
		PieGraph graph = create();
		paint(graph);
		Point p = at(graph, 189, 0.5);
		move(graph, p);
		BufferedImage image = paint(graph);
		// The search area spans from 30 pixels above the pointer to 10 below it, and 120 pixels to
		// the right.
		assertTrue(contains(image, new Rectangle(p.x, p.y - 30, 120, 40), TOOLTIP));

		graph.getPieGraphEventListener().mouseExited(event(graph, MouseEvent.MOUSE_EXITED, p, 0, 0));
		assertFalse(contains(paint(graph), new Rectangle(0, 0, 500, 320), TOOLTIP));

		move(graph, new Point(5, 300));
		assertFalse(contains(paint(graph), new Rectangle(0, 0, 500, 320), TOOLTIP));

		serie(graph).toolTipEnabled = false;
		move(graph, p);
		assertFalse(contains(paint(graph), new Rectangle(0, 0, 500, 320), TOOLTIP));

		// A left-aligned tooltip skips an empty line, as its other measures do.
		graph.getToolTip().leftAligned = true;
		// Adding an entry directly bypasses hover detection, so this checks only the painting of a
		// box whose first line is null.
		graph.getToolTip().addEntry(new String[] {null, "40.0"}, p.x, p.y, NORTH);
		assertTrue(contains(paint(graph), new Rectangle(p.x, p.y - 40, 120, 40), TOOLTIP));
	}

	@Test
	void movesGoOnOverAnEmptyChartAndAfterAFailedHover(){
		PieGraph empty = new PieGraph();
		empty.setSize(200, 200);
		// Each run fails if the calls do not finish within five seconds, so a move over a chart
		// with no serie must return.
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
			move(empty, new Point(50, 50));
			move(empty, new Point(60, 60));
			release(empty, new Point(60, 60));
		});

		PieGraph graph = create();
		paint(graph);
		serie(graph).setValueFormat("0.0.0");
		// The pattern 0.0.0 makes value formatting throw while the hover builds its labels. The
		// next move to an empty spot must still return and leave the default cursor.
		assertThrows(IllegalArgumentException.class, () -> move(graph, at(graph, 72, 0.5)));
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> move(graph, new Point(5, 300)));
		assertEquals(Cursor.DEFAULT_CURSOR, graph.getCursor().getType());
	}

	@Test
	void sliceLabelsFollowTheTypeTheSerieFormatAndPerSliceTexts(){
		PieGraph graph = create();
		Slice north = slice(graph, 0);
		north.setValue(12.5);
		// With the default type only the value is shown, and it prints as 12.5 until a serie
		// format is set.
		assertArrayEquals(new String[] {"12.5"}, graph.getSliceLabels(north));

		serie(graph).setValueFormat("0.00");
		assertArrayEquals(new String[] {"12.50"}, graph.getSliceLabels(north));
		graph.getToolTip().setType(ToolTip.LABEL_AND_VALUE);
		assertArrayEquals(new String[] {"North", "12.50"}, graph.getSliceLabels(north));
		graph.getToolTip().setType(ToolTip.LABEL);
		assertArrayEquals(new String[] {"North"}, graph.getSliceLabels(north));

		// Texts are matched by slice index. A null entry falls back to the slice title, and so
		// does any slice past the end of the array.
		serie(graph).setToolTipContent(new String[] {null, "Half of the south"});
		assertArrayEquals(new String[] {"Half of the south"}, graph.getSliceLabels(slice(graph, 1)));
		assertArrayEquals(new String[] {"North"}, graph.getSliceLabels(north));
		assertArrayEquals(new String[] {"West"}, graph.getSliceLabels(slice(graph, 3)), "past the texts");
	}
}
