/*
 * Checks the chart's mouse handling by calling its PieGraphEventListener directly and reading
 * pixels from images painted off screen. A plain drag on a slice turns the pie, a Shift-drag moves
 * one slice out, and dragging empty space moves the chart or, after a double click, resizes it.
 */
package com.torrerio.jetchart;

import static com.torrerio.jetchart.ExampleChart.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class DragTest {

	static void drag(PieGraph graph, Point from, Point to, int modifiers, int clickCount){
		// A press then a single drag event, with no release, so each test decides when the drag
		// ends.
		PieGraphEventListener listener = graph.getPieGraphEventListener();
		listener.mousePressed(event(graph, MouseEvent.MOUSE_PRESSED, from, modifiers, clickCount));
		listener.mouseDragged(event(graph, MouseEvent.MOUSE_DRAGGED, to, modifiers, 0));
	}

	@Test
	void draggingASliceAQuarterTurnTurnsThePie(){
		PieGraph graph = create();
		paint(graph);
		Point from = at(graph, 10, 0.5);
		move(graph, from);
		assertEquals(Cursor.HAND_CURSOR, graph.getCursor().getType());
		// From 10 to 100 degrees is a quarter turn, so the start angle should reach about 90,
		// within 2 degrees.
		drag(graph, from, at(graph, 100, 0.5), 0, 1);
		release(graph, at(graph, 100, 0.5));
		assertEquals(90, serie(graph).angleOffset, 2);

		// North now spans 90-234 degrees, South 234-324.
		BufferedImage image = paint(graph);
		assertEquals(NORTH, color(image, at(graph, 200, 0.5)));
		assertEquals(SOUTH, color(image, at(graph, 280, 0.5)));
		// East, 324-396 degrees, holds the point at 10 degrees across 0.
		assertSame(slice(graph, 2), serie(graph).getSlice(from.x, from.y));

		move(graph, new Point(5, 300));
		assertEquals(Cursor.DEFAULT_CURSOR, graph.getCursor().getType());
	}

	@Test
	void shiftDraggingASliceMovesItOutFromTheCentre(){
		PieGraph graph = create();
		paint(graph);
		Point from = at(graph, 72, 0.4);
		move(graph, from);
		// The target lies on the same 72 degree ray, 30 pixels further out, since 30 pixels
		// divided by the radius is the extra share.
		drag(graph, from, at(graph, 72, 0.4 + 30.0 / (serie(graph).bounds.width / 2)),
			InputEvent.SHIFT_DOWN_MASK, 1);
		assertEquals(30, slice(graph, 0).getPosition(), 2);
		assertEquals(0, serie(graph).angleOffset);

		BufferedImage image = paint(graph);
		// 72 degrees is North's middle, so with the wedge 30 pixels out a point at 1.1 radii is
		// still inside it.
		assertEquals(NORTH, color(image, at(graph, 72, 1.1)));
		assertNotEquals(NORTH, color(image, at(graph, 72, 0.1)), "the wedge left the centre");
		assertSame(slice(graph, 0), serie(graph).getSlice(at(graph, 72, 1.1).x, at(graph, 72, 1.1).y));
	}

	@Test
	void draggingTheEmptyAreaMovesTheChartAndADoubleClickSwitchesToResizing(){
		PieGraph graph = create();
		paint(graph);
		Point from = new Point(20, 200);
		move(graph, from);
		drag(graph, from, new Point(50, 220), 0, 1);
		// A move of 30 right and 20 down adds to the left and top margins and takes from the right
		// and bottom ones, so the pie keeps its size: the margins of 10 become 40, −20, 30 and
		// −10.
		assertEquals(40, graph.marginLeft);
		assertEquals(-20, graph.marginRight);
		assertEquals(30, graph.marginTop);
		assertEquals(-10, graph.marginBottom);
		// While dragging, the selection box is drawn over the last image of the chart.
		Point left = at(graph, 180, 0.9);
		assertEquals(SOUTH, color(paint(graph), left));
		assertEquals(graph.geometry.getInsets().left, graph.selectionBox.x);
		release(graph, new Point(50, 220));
		assertEquals(SOUTH, color(paint(graph), new Point(left.x + 30, left.y + 20)), "drawn in full at its new place");
		assertNotEquals(SOUTH, color(paint(graph), left));

		drag(graph, from, from, 0, 2);
		assertTrue(graph.resizeMode);
		// In resize mode the move from 20, 200 to 40, 190 moves only the right and top edges: the
		// right margin drops from −20 to −40 and the top from 30 to 20.
		graph.getPieGraphEventListener().mouseDragged(
			event(graph, MouseEvent.MOUSE_DRAGGED, new Point(40, 190), 0, 0));
		assertEquals(40, graph.marginLeft);
		assertEquals(-10, graph.marginBottom);
		assertEquals(20, graph.marginTop);
		assertEquals(-40, graph.marginRight);
	}
}
