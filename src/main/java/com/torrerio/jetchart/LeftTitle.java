/*
 * Paints the left side title as an image turned a quarter counter-clockwise, built once and reused
 * until the title is marked dirty.
 */
package com.torrerio.jetchart;

import java.awt.Graphics;

/*The title on the left of the pie, turned a quarter to read upwards, centred along length from
  y.*/
class LeftTitle extends SideTitle
{
		LeftTitle(GenericGraph graph)
		{
			super(graph);
		}

		void paintTitle(Graphics g)
		{
			// The blank check also keeps RotatedTextRenderer from being asked for an image of zero
			// size.
			if (title == null || title.trim().equals("")) {
				return;
			}

			if( dirty ) {
				RotatedTextRenderer r = new RotatedTextRenderer(graph);
				r.setText(title);
				image = r.render(font, color, graph.getBackground(), antialiased, Math.PI / 2);
				dirty = false;
			}

			DrawUtil.sendCenteredText(title, x, y, length, font, color);

			// Example: with length 270 and an image 100 tall the image is drawn from y + 85,
			// centred along the side.
			g.drawImage(image, x, y + (length - image.getHeight(null)) / 2, null);
		}
}
