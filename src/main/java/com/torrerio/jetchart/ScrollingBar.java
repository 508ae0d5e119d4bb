/*
 * Draws a hover line on a scrolling bar. When the mouse position falls inside one of hitRegions,
 * the matching entry of values becomes selectedValue and the line is drawn there. Horizontal bars
 * test x only and draw a vertical line from topOffset to bottomOffset within thumbBounds. Vertical
 * bars test y only and draw across trackBounds. values and hitRegions run in parallel, and the
 * mouse position and bounds must be set before paintBar.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class ScrollingBar 
{
	private Color 	color = Color.black;
	private int		selectedValue;


	int				startPosition;
	int 			lineX, lineY;
	boolean 		hidden;
	
	
	boolean			enabled;

	Rectangle		trackBounds;
      

	Rectangle		thumbBounds;
	int				topOffset;		// Start of the line, relative to thumbBounds.y
	int				bottomOffset;	// End of the line, relative to thumbBounds.y
	boolean 		pressed;
	boolean			vertical;
	
	boolean			visible;

	int				mouseX;
	int				mouseY;

	int[]			values;
	Rectangle[]		hitRegions;

	ScrollingBar()
	{
	}
	
	public void setEnabled(boolean enabled) 
	{
		this.enabled = enabled;
	}


	public void setColor(Color color) 
	{
		this.color = color;
	}
	
	void paintBar(Graphics g)
	{
		// Nothing is drawn while invisible, pressed, disabled or hidden.
		if (!visible) return;
			if (!pressed && enabled && !hidden) {
		
				if (!vertical) {
					
					if ( !hitTest( mouseX, mouseY ) ) {
						return;
					}
		
					lineX = selectedValue;
		
					g.setColor( color );
					
					int ty = thumbBounds.y + topOffset;
					int by = thumbBounds.y + bottomOffset;
					
					g.drawLine( lineX, ty, lineX, by );
					
				} else {
					
					if ( hitTest( mouseX, mouseY ) ) {
						
						lineY = selectedValue;
						
						g.setColor( color );
						
						g.drawLine( trackBounds.x, lineY, trackBounds.x + trackBounds.width, lineY );
	
					}
				}
			}
	}

	/**
	 * The first matching region wins, with edges inclusive: a region at x 10 of width 5 matches x
	 * 10 to 15. A match sets selectedValue as a side effect, and a null hitRegions gives false.
	 */
	private boolean hitTest(int x, int y)
	{
		boolean inside = false;
		if (hitRegions != null) {
			for (int i=0; i<hitRegions.length; i++) 
			{
				Rectangle region = hitRegions[i];
				if (!vertical) {
					inside = (region.x <= x) && (x <= region.x + region.width);
				} else {	
					inside = (region.y <= y) && (y <= region.y + region.height);
				}
				if (inside) {
					selectedValue = values[i];
					break;
				}
			}
		}
		return inside;
	}

	protected void finalize() throws Throwable 
	{
		color = null;
		trackBounds = null;
		thumbBounds = null;
		values = null;
		hitRegions = null;
		super.finalize();
	}

}
