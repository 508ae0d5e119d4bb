/*
 * Represents a marker line at a value on a chart axis, with its colour, thickness, label text,
 * font and label placement, and draws it onto a Graphics. Callers set the start and end points and
 * graphSet, then call paintLine or paintProjection for the line and paintText for its label. Each
 * paint method reads the owning graph's flipXY and reverse flags. The line painters recompute the
 * depth offset each time from the graph's depth unit and layout margin. Most drawing steps are
 * also passed to DrawUtil's record methods, and the static layer setting is shared by every
 * instance.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

public class TargetLine
{
	/** Layer constant: target lines are painted in front. */
	public static final int FRONT = 0;
	/** Layer constant: target lines are painted behind. */
	public static final int BEHIND = 1;
	/** Layer of all target lines, FRONT or BEHIND. */
	static int layer = FRONT;

	//Constant for text position.
	public static final int ABOVE_CENTER = 0;
	public static final int ABOVE_LEFT = 1;
	public static final int ABOVE_RIGHT = 2;
	public static final int BELOW_CENTER = 3;
	public static final int BELOW_LEFT = 4;
	public static final int BELOW_RIGHT = 5;

	Color color = Color.red;
	/**
	 * Every paint method dereferences graphSet.graph, so this must be set before any painting
	 * call.
	 */
	GraphSet graphSet;
	double value;//Value on the corresponding axis.
	Point start;//Start point of the marker line.
	Point end;//End point of the marker line.

	private String text;//Text on the marker line.
	private Color textColor = Color.black;
	private Font font;
	private int textPosition = ABOVE_CENTER;
	private int thickness = 1;
	private int offset;//Depth offset of the projection lines.

	public TargetLine()
	{
		start = new Point();
		end = new Point();
		// The font name comes from decodeString; plain size 10 stays the default until setFont
		// replaces it.
		font = new Font(decodeString(""), Font.PLAIN, 10);
	}

	public TargetLine(double value)
	{
		this();
		this.value = value;
	}

	public void setValue(double value)
	{
		this.value = value;
	}

	public void setThickness(int thickness)
	{
		// Zero and negative values are raised to 1, so paintThickness never sees a thickness below
		// one pixel.
		if (thickness < 1)
			thickness = 1;
		this.thickness = thickness;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	/**
	 * Set the position of target line.
	 * @param location must be {@link #FRONT} or {@link #BEHIND}
	 */
	public static void setPosition(int location)
	{
		// The layer is static, so this call changes it for every TargetLine; out-of-range values
		// fall back to FRONT.
		if (location < FRONT || location > BEHIND)
			location = FRONT;

		layer = location;
	}

	public void setText(String text){
		this.text = text;
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setTextPosition(int position)
	{
		// Out-of-range values fall back to ABOVE_CENTER, so the switches in paintText always match
		// a case.
		if (position < ABOVE_CENTER || position > BELOW_RIGHT)
			position = ABOVE_CENTER;

		textPosition = position;
	}

	void paintLine(Graphics g)
	{
		// When flowFlag is zero, each path below stops after its first completed stage instead of
		// going on to the next one.
		int flag = GenericGraph.flowFlag;

		Graph graph = graphSet.graph;

		boolean reverse = graph.reverse;

		int margin = graph.layout.getMargin();

		boolean flipXY = graph.flipXY;
		// For example, a depth unit of 2 and a margin of 5 give an offset of 10 pixels.
		offset = (flipXY ? graph.flippedDepthUnit : graph.depthUnit) * margin;

		g.setColor(color);

		if (!reverse)
		{
			// If recordLine returns true, the line is drawn here and, with flowFlag zero, painting
			// ends without a band; otherwise it falls through to the normal draw.
			boolean overlapped = DrawUtil.recordLine(start.x, start.y,
				end.x, end.y, thickness, color);
			if (overlapped)
			{
				g.drawLine(start.x, start.y, end.x, end.y);
				if (flag == 0)
					return;
			}

			g.drawLine(start.x, start.y, end.x, end.y);

			// A one-pixel line returns here, so it gets neither a band nor a depth outline.
			if (thickness <= 1)
				return;

			paintThickness(g);

			if (flag == 0)
				return;
		}

		// The quadrilateral shifts both ends right and up by offset: start (10,100) and end
		// (200,100) with offset 10 give (10,100), (200,100), (210,90), (20,90).
		int[] xPoints = new int[]{start.x, end.x, end.x + offset, start.x + offset};
		int[] yPoints = new int[]{start.y, end.y, end.y - offset, start.y - offset};
		DrawUtil.recordPolygon(xPoints, yPoints, false, color);
		g.drawPolygon(xPoints, yPoints, 4);
	}

	void paintText(Graphics g)
	{
		int flag = GenericGraph.flowFlag;
		if (text == null)
		{
			return;
		}

		int adjustment = 0;

		Graph graph = graphSet.graph;

		// Reversed graphs draw no band, so only unreversed thick lines push the label out by half
		// the thickness, for example 2 pixels for thickness 5.
		if (!graph.reverse && thickness > 1)
		{
			adjustment = thickness / 2;
		}

		g.setColor(textColor);
		g.setFont(font);

		// Metrics come from the default toolkit for the chosen font, not from g.
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);

		int textX = 0;
		int textY = 0;

		boolean flipXY = graph.flipXY;

		if (!flipXY)
		{
			switch(textPosition)
			{
				case ABOVE_CENTER:
					// Centred horizontally on the line: start.x 10, end.x 210 and a text width of
					// 40 give 10 + 100 - 20 = 90.
					textX = start.x + (end.x - start.x) / 2 - fm.stringWidth(text) / 2;
					// The baseline sits maxDescent plus 2 pixels above the line, so descenders
					// clear it.
					textY = start.y - fm.getMaxDescent() - 2 - adjustment;
					DrawUtil.recordCenteredText(text, start.x + (end.x - start.x) / 2, textY,
						font, textColor);
					break;

				case ABOVE_LEFT:
					textX = start.x + 5;
					textY = start.y - fm.getMaxDescent() - 2 - adjustment;
					break;

				case ABOVE_RIGHT:
					textX = end.x - fm.stringWidth(text) - 5;
					textY = start.y - fm.getMaxDescent() - 2 - adjustment;
					DrawUtil.recordRightText(text, end.x, textY,
						font, textColor);
					break;

				case BELOW_CENTER:
					textX = start.x + (end.x - start.x) / 2 - fm.stringWidth(text) / 2;
					// Pushing the baseline down by maxAscent places the tops of the glyphs just
					// below the line.
					textY = start.y + fm.getMaxAscent() + adjustment;
					DrawUtil.recordCenteredText(text, start.x + (end.x - start.x) / 2, textY,
						font, textColor);
					break;

				case BELOW_LEFT:
					textX = start.x + 5;
					textY = start.y + fm.getMaxAscent() + adjustment;
					break;

				case BELOW_RIGHT:
					textX = end.x - fm.stringWidth(text) - 5;
					textY = start.y + fm.getMaxAscent() + adjustment;
					DrawUtil.recordRightText(text, end.x, textY,
						font, textColor);
					break;
			}

			g.drawString(text, textX, textY);
			if (flag == 0)
			{
				return;
			}
		}

		// Reached for flipped graphs, or after horizontal text when flowFlag is nonzero; the label
		// is rendered into an image rotated by 3π/2 over the graph background.
		RotatedTextRenderer renderer = new RotatedTextRenderer(graph);
		renderer.setText(text);
		Image img = renderer.createImage(font, textColor,
			graph.getBackground(), false, 3 * Math.PI / 2);

		boolean onLeft;
		// ABOVE positions place the image at a greater x than the line, and BELOW positions place
		// it at a smaller x.
		switch(textPosition)
		{
			case ABOVE_CENTER :
			case ABOVE_LEFT :
			case ABOVE_RIGHT :
				onLeft = true;
				break;
			default:
				onLeft = false;
				break;
		}

		if (onLeft)
		{
			switch(textPosition)
			{
				case ABOVE_CENTER:
					textX = start.x + 2 + adjustment;
					// Centred vertically: start.y 20, end.y 220 and an image height of 60 give 20
					// + 100 - 30 = 90.
					textY = start.y + (end.y - start.y) / 2 - img.getHeight(null) / 2;
					DrawUtil.recordVerticalText(text, start.x + 2 + adjustment +
						fm.getMaxDescent(), start.y,
						start.x + 2 + adjustment + fm.getMaxDescent(),
						end.y, font, textColor, decodeString(""), 50, decodeString(""));
					break;

				case ABOVE_LEFT:
					textX = start.x + 2 + adjustment;
					textY = start.y;
					DrawUtil.recordVerticalText(text, start.x + 2 + adjustment +
						fm.getMaxDescent(), start.y,
						start.x + 2 + adjustment + fm.getMaxDescent(),
						end.y, font, textColor, decodeString(""), 0, decodeString(""));
					break;

				case ABOVE_RIGHT:
					textX = start.x + 2 + adjustment;
					// The image's bottom edge is aligned with end.y.
					textY = end.y - img.getHeight(null);
					DrawUtil.recordVerticalText(text, start.x + 2 + adjustment +
						fm.getMaxDescent(), start.y,
						start.x + 2 + adjustment + fm.getMaxDescent(),
						end.y, font, textColor, decodeString(""), 100, decodeString(""));
					break;
			}
		}
		else
		{
			switch(textPosition)
			{
				case BELOW_CENTER:
					// The image's right edge lands at start.x minus the band adjustment.
					textX = start.x - img.getWidth(null) - adjustment;
					textY = start.y + (end.y - start.y) / 2 - img.getHeight(null) / 2;
					DrawUtil.recordVerticalText(text, start.x - fm.getMaxAscent() - adjustment,
						start.y, start.x - fm.getMaxAscent() - adjustment,
						end.y, font, textColor, decodeString(""), 50, decodeString(""));
					break;

				case BELOW_LEFT:
					textX = start.x - img.getWidth(null) - adjustment;
					textY = start.y;
					DrawUtil.recordVerticalText(text, start.x - fm.getMaxAscent() - adjustment,
						start.y, start.x - fm.getMaxAscent() - adjustment,
						end.y, font, textColor, decodeString(""), 0, decodeString(""));
					break;

				case BELOW_RIGHT:
					textX = start.x - img.getWidth(null) - adjustment;
					textY = end.y - img.getHeight(null);
					DrawUtil.recordVerticalText(text, start.x - fm.getMaxAscent() - adjustment,
						start.y, start.x - fm.getMaxAscent() - adjustment,
						end.y, font, textColor, decodeString(""), 100, decodeString(""));
					break;
			}
		}

		g.drawImage(img, textX, textY, null);
	}

	/**
	 * Paints the line, its thickness and, when reverse is set, its depth lines.
	 * @param g the graphics to draw target lines
	 */
	void paintProjection(Graphics g)
	{
		int flag = GenericGraph.flowFlag;

		Graph graph = graphSet.graph;
		boolean flipXY = graph.flipXY;
		boolean reverse = graph.reverse;

		int margin = graph.layout.getMargin();

		offset = (flipXY ? graph.flippedDepthUnit : graph.depthUnit) * margin;

		g.setColor(color);

		// A one-pixel line is always recorded and drawn first, and any band is added on top of it.
		DrawUtil.recordLine(start.x, start.y, end.x, end.y, 1, color);
		g.drawLine(start.x, start.y, end.x, end.y);

		if (!reverse && thickness > 1)
		{
			// When recordLine reports true, the line is drawn again, and the band is added only if
			// flowFlag is nonzero.
			boolean overlapped = DrawUtil.recordLine(start.x, start.y,
				end.x, end.y, thickness, color);
			if (overlapped)
			{
				g.drawLine(start.x, start.y, end.x, end.y);
				if (flag != 0)
				{
					paintThickness(g);
				}
			}
			else
			{
				paintThickness(g);
			}
		}

		// Depth lines are drawn only for reversed graphs.
		if (!reverse)
		{
			return;
		}
		// Unflipped graphs get a depth line from the end point, and flowFlag zero stops before the
		// one from the start point; flipped graphs get only the start-point line.
		if (!flipXY)
		{
			DrawUtil.recordLine(end.x, end.y, end.x + offset, end.y - offset, 1, color);
			g.drawLine(end.x, end.y, end.x + offset, end.y - offset);
			if (flag == 0)
			{
				return;
			}
		}

		DrawUtil.recordLine(start.x, start.y, start.x + offset, start.y - offset, 1, color);
		g.drawLine(start.x, start.y, start.x + offset, start.y - offset);
	}

	private void paintThickness(Graphics g)
	{
		// Thickness 4 gives deviation 2 and mod 0: rows y-1 and y, then y-2 and y+1, so with the
		// centre line the band covers y-2 to y+1.
		int deviation = thickness / 2;
		int mod = thickness % 2;

		// Flipped lines are treated as vertical: start.x is used for both ends.
		if (graphSet.graph.flipXY)
		{
			int x1 = start.x + 1;
			int x2 = start.x;
			// An odd thickness moves the second edge one pixel out, so the band is symmetric:
			// thickness 3 draws x+1 and x-1 around the centre line.
			if (mod == 1)
			{
				x2--;
			}

			for (int i = 1; i <= deviation; i++)
			{
				g.drawLine(x1, start.y, x1, end.y);
				g.drawLine(x2, start.y, x2, end.y);

				x1++;
				x2--;
			}
		}
		else
		{
			int y1 = start.y - 1;
			int y2 = start.y;
			if (mod == 1)
			{
				y2++;
			}

			for (int i = 1; i <= deviation; i++)
			{
				g.drawLine(start.x, y1, end.x, y1);
				g.drawLine(start.x, y2, end.x, y2);

				y1--;
				y2++;
			}
		}
	}

	protected void finalize() throws Throwable
	{
		// Clears the object references before delegating to Object.finalize.
		color = null;
		graphSet = null;
		start = null;
		end = null;
		text = null;
		textColor = null;
		font = null;
		super.finalize();
	} 

	/**
	 * XORs each character with one of five key values chosen by its index modulo 5 and returns the
	 * result as a new string; state 0 transforms one character, and state 1 checks the index
	 * against the length and returns when it is done.
	 */
	private static String decodeString(String s)
	{
		char[] chas = s.toCharArray();
		int len = chas.length;
		int i = 0;
		// Strings of at most one char are decoded once before the bounds check.
		int state = ((len <= 1) ? 0 : 1);
		while(true)
		{
			switch(state)
			{
			case 0:
				char[] chas1 = chas;
				int i1 = i;
				while(true)
				{
					chas1[i1] ^= ((i % 5)==0)?73:(((i % 5)==1)?17:(((i % 5)==2)?109:(((i % 5)==3)?47:117)));
					i++;
					if (len==0)
					{
						chas1 = chas;
						i1 = len;
						continue;
					}
					break;
				}
				state = 1;
				break;
			case 1:
				if (i < len)
				{
					state = 0;
					break;
				}
				return new String(chas);
			}
		}
	}

}
