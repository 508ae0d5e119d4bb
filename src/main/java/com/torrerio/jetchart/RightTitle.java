/*
 * Draws a title turned three quarters of a turn at the graph's right edge. It sits rightInset from
 * that edge and is centred in the band of height areaHeight starting at offsetY. The rotated image
 * is rebuilt only while dirty is set and is otherwise reused. A blank title paints nothing.
 */
package com.torrerio.jetchart;

import java.awt.Graphics;

public class RightTitle extends SideTitle
{
		int		rightInset;
		int		offsetY;
		int		areaHeight;

				
	
		RightTitle(GenericGraph graph)
		{
			super(graph);
		}
		
		void paintTitle(Graphics g)
		{
			if (title == null || title.trim().equals("")) {
				return;
			}
			
			// Render the rotated title image only when it has been invalidated
			if( dirty ) {
				RotatedTextRenderer r = new RotatedTextRenderer(graph);
				r.setText(title);
				image = r.render(font, color, graph.getBackground(),  antialiased, Math.PI * 1.5);
				dirty = false;
			}
			
			DrawUtil.sendRightAlignedText(title, 
				rightInset,
				offsetY,
				areaHeight,
				font, color
			);
			
			g.drawImage(image, 
				graph.getSize().width - rightInset - image.getWidth(null),  // x corner
				offsetY + (areaHeight - image.getHeight(null)) / 2,     // y corner
				null);    
		}
}
