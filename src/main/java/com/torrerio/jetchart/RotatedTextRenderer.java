/*
 * Renders text once into a transparent image sized to hold it after rotation, so callers such as
 * LeftTitle can cache and draw it. setText must be called before render.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 	 Draws a line of text turned by an angle into an image.
*/
class RotatedTextRenderer {

	GenericGraph graph;
	String text;

	RotatedTextRenderer(GenericGraph graph){
		this.graph = graph;
	}

	void setText(String text){
		this.text = text;
	}

	/*The text on its background, turned counter-clockwise by the angle in radians.*/
	Image render(Font font, Color color, Color background, boolean antialiased, double angle){
		FontMetrics fm = graph.getFontMetrics(font);
		int width = fm.stringWidth(text);
		int height = fm.getHeight();
		double cos = Math.abs(Math.cos(angle));
		double sin = Math.abs(Math.sin(angle));
		// The box of the turned text: at a quarter turn, a text 100 wide and 16 high needs an
		// image 16 wide and 100 high.
		int imageWidth = (int) Math.round(width * cos + height * sin);
		int imageHeight = (int) Math.round(width * sin + height * cos);
		BufferedImage image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		if (antialiased)
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.translate(imageWidth / 2.0, imageHeight / 2.0);
		// On screen Java 2D turns clockwise for a positive angle, so the angle is negated to turn
		// counter-clockwise about the image centre.
		g.rotate(-angle);
		g.setColor(background);
		// Only the text's own box gets the background; the corners of the image stay transparent.
		g.fillRect(-width / 2, -height / 2, width, height);
		g.setColor(color);
		g.setFont(font);
		g.drawString(text, -width / 2, -height / 2 + fm.getAscent());
		g.dispose();
		return image;
	}
}
