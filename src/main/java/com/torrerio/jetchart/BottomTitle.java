/*
 * Paints the bottom side title as one horizontal line, and paints nothing for a null or blank
 * title.
 */
package com.torrerio.jetchart;

import java.awt.FontMetrics;
import java.awt.Graphics;

/*The title below the pie, centred along length from x, its lowest point at y.*/
class BottomTitle extends SideTitle
{
		BottomTitle(GenericGraph graph)
		{
			super(graph);
		}

		void paintTitle(Graphics g)
		{
			if (title == null || title.trim().equals("")) {
				return;
			}

			DrawUtil.sendBaselineText(title, x, y, length, font, color);

			FontMetrics metrics = g.getFontMetrics(font);
			g.setFont(font);
			g.setColor(color);
			// Example: with length 300 and a text 100 wide the line starts at x + 100; the
			// baseline sits the font's maximum descent above y.
			g.drawString(title, x + (length - metrics.stringWidth(title)) / 2,
				y - metrics.getMaxDescent());
		}
}
