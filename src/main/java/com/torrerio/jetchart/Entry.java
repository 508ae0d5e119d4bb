/*
 * Holds one pending tooltip: the ToolTip it belongs to, its text lines, the point to paint them at
 * and their colour.
 */
package com.torrerio.jetchart;

import java.awt.Color;

/*Lines of a tooltip waiting to be painted at a point.*/
class Entry {

	ToolTip toolTip;
	String[] lines;
	int x, y;
	Color color;

	Entry(ToolTip toolTip, String[] lines, int x, int y, Color color){
		this.toolTip = toolTip;
		this.lines = lines;
		this.x = x;
		this.y = y;
		this.color = color;
	}
}
