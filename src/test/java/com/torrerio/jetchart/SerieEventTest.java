/*
 * Checks that mouse events sent to the chart's PieGraphEventListener reach a registered
 * SerieListener as SerieEvents carrying the slice or legend index that was hit. chart() registers
 * a listener that records every click and release, then paints so that hit testing has bounds to
 * work with. click() sends a move before the click so the pointer position is known first.
 */
package com.torrerio.jetchart;

import static com.torrerio.jetchart.ExampleChart.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class SerieEventTest {

	/**
	 * These Vectors are filled by the listener in chart(); JUnit creates a new test instance per
	 * method, so each test starts with them empty.
	 */
	Vector clicked = new Vector(), released = new Vector();

	PieGraph chart(){
		PieGraph graph = create();
		graph.addSerieListener(new SerieListener() {
			public void serieClicked(SerieEvent e){
				clicked.addElement(e);
			}

			public void serieReleased(SerieEvent e){
				released.addElement(e);
			}
		});
		paint(graph);
		return graph;
	}

	static void click(PieGraph graph, Point p){
		move(graph, p);
		graph.getPieGraphEventListener().mouseClicked(event(graph, MouseEvent.MOUSE_CLICKED, p, 0, 1));
	}

	@Test
	void aClickOnASliceGivesItsIndexAndItsRelease(){
		PieGraph graph = chart();
		Point p = at(graph, 270, 0.5);
		click(graph, p);
		release(graph, p);

		assertEquals(1, clicked.size());
		SerieEvent e = (SerieEvent) clicked.elementAt(0);
		// 270 degrees at half the radius lies in East, the third slice, so the index is 2 and the
		// legend flag is off.
		assertEquals(2, e.getIndex());
		assertFalse(e.isLegend());
		assertSame(serie(graph), e.getSerie());
		assertEquals(p.x, e.getX());
		assertEquals(1, released.size());
		assertEquals(2, ((SerieEvent) released.elementAt(0)).getIndex());
	}

	@Test
	void aClickOnALegendItemGivesItsIndexWithTheLegendFlag(){
		PieGraph graph = chart();
		Rectangle item = graph.legend.itemBounds[1];
		click(graph, new Point(item.x + item.width / 2, item.y + item.height / 2));

		assertEquals(1, clicked.size());
		SerieEvent e = (SerieEvent) clicked.elementAt(0);
		assertEquals(1, e.getIndex());
		assertTrue(e.isLegend());
	}

	@Test
	void aClickOnTheEmptyAreaGivesNothing(){
		PieGraph graph = chart();
		// The point (5, 300) is outside both the pie and the legend, so no event is fired.
		click(graph, new Point(5, 300));
		assertEquals(0, clicked.size());
	}
}
