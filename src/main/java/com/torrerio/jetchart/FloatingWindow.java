/*
 * Holds the position, outer and inner bounds and drag state of the window-mode box.
 */
package com.torrerio.jetchart;

import java.awt.Rectangle;

/*Window that floats over the chart in window mode.*/
class FloatingWindow {

	int x, y;
	Rectangle bounds;
	Rectangle innerBounds;
	boolean dragging;
	/**
	 * When set, paintOverlay outlines bounds; otherwise it outlines innerBounds.
	 */
	boolean framed;
}
