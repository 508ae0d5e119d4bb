/*
 * Draws a horizontal axis line, offset pixels below originY and length pixels long, and sends each
 * line or polygon to recorder before drawing it on the Graphics. Without arrowStyle, tickCount
 * adds extra parallel lines. With arrowStyle, a polygon is filled in arrowColor and outlined in
 * black instead.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics;

public class XAxis   extends  Axis
{
	int     offset;
	boolean reversed;
	int     spacing;
	boolean arrowStyle;

 void paint(Graphics g)
{
	g.setColor(lineColor);
                recorder.sendPolyline( originX, originY+offset, originX+length, originY+offset, 1, lineColor);
	g.drawLine(originX, originY+offset, originX+length, originY+offset);
	if(!arrowStyle)
	    {
		if(tickCount > 1)
		    {
			// Each extra line sits one pixel further from the base, which thickens it: upward when
			// offset is nonzero, downward when it is zero. tickCount 3 with offset 0 gives lines
			// at originY, originY+1 and originY+2.
			for(int i = 1; i < tickCount; i++)
			    {
                                if(offset != 0){
                                    recorder.sendPolyline( originX, originY+offset-i, originX+length, originY+offset-i, 1, lineColor);
				g.drawLine(originX, originY+offset-i, originX+length, originY+offset-i);
                                }
                                else {
			        recorder.sendPolyline( originX, originY+i, originX+length, originY+i, 1, lineColor);
				g.drawLine(originX, originY+i, originX+length, originY+i);
                                }
			    }

		    }
	    }
	else
	    {
		arrowXs = new int[] {};
		arrowYs = new int[] {};
		g.setColor(arrowColor);
                recorder.sendPolyLine(arrowXs, arrowYs, true, arrowColor);
		g.fillPolygon(arrowXs, arrowYs, 4);
		g.setColor(Color.black);
                recorder.sendPolyLine(arrowXs, arrowYs, false, Color.black);
		g.drawPolygon(arrowXs, arrowYs, 4);
	    }
}
}
