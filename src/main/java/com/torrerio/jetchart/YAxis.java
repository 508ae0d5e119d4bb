/*
 * Draws a vertical axis line and, depending on vertical and flipped, either thickening lines or a
 * filled arrow polygon, sending each drawing to recorder. paintArrow outlines arrowXs and arrowYs
 * in black in a separate call from the fill.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics;

public class YAxis   extends  Axis
{
	boolean vertical;
	int     offset;

        float   startRatio;
        float   endRatio;

        boolean flipped;
        boolean arrowStyle;

 void paint(Graphics g)
{
	g.setColor(lineColor);
        // offsetX is nonzero only when the axis is both vertical and flipped; it shifts the line
        // right and up by offset.
        int offsetX = 0;
        if(vertical)
            if(flipped)
                offsetX = offset;

        int top = 0;
        int bottom = size;
        // Arrow style spans the full size. Otherwise the line covers the startRatio to endRatio
        // fraction, truncated, so size 200 with 0.1 and 0.9 gives 20 to 180.
        if(!arrowStyle)
        {
            top = (int)(size * startRatio);
            bottom = (int)(size * endRatio);
        }
        recorder.sendPolyline(originX+offsetX, originY+top-offsetX, originX+offsetX, originY+bottom-offsetX, 1, lineColor);
	g.drawLine(originX+offsetX, originY+top-offsetX, originX+offsetX, originY+bottom-offsetX);

	if(!vertical)
	    {
		if(tickCount > 1)
		    {
			// Extra lines one pixel apart thicken the axis, to the right or, when flipped, to the
			// left.
			for(int i = 1; i < tickCount; i++)
			    {
				if(!flipped)
				    {
                                        recorder.sendPolyline(originX+i, originY+top, originX+i, originY+bottom, 1, lineColor);
					g.drawLine(originX+i, originY+top, originX+i, originY+bottom);
				    }
				else
				    {
                        recorder.sendPolyline(originX-i, originY+top, originX-i, originY+bottom, 1, lineColor);
				g.drawLine(originX-i, originY+top, originX-i, originY+bottom);
				    }
			    }

		    }
	    }
	else
	    if(!flipped)
		{
		    arrowXs = new int[] {};
		    arrowYs = new int[] {};
		    g.setColor(arrowColor);
                    recorder.sendPolyLine(arrowXs, arrowYs, true, arrowColor);
		    g.fillPolygon(arrowXs, arrowYs, 4);
		}
}

 void paintArrow(Graphics g)
{
	g.setColor(Color.black);
        recorder.sendPolyLine(arrowXs, arrowYs, false, Color.black);
	g.drawPolygon( arrowXs, arrowYs, 4);
}

}
