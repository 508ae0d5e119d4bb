/*
 * Holds the text, bold 12-point font, colour and place of a side title; paint hands over to the
 * subclass's paintTitle, and image caches the rendered text for subclasses that turn it.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

/**
 	 A title on a side of the pie. The chart lays it out with x, y and length.
*/
abstract class SideTitle {

	GenericGraph graph;
	String title;
	Font font = new Font(Font.SANS_SERIF, Font.BOLD, 12);
	Color color = Color.black;
	boolean antialiased = true;
	/*Set when the title changes, so that its image is made again.*/
	boolean dirty = true;
	Image image;
	int x, y, length;

	SideTitle(GenericGraph graph){
		this.graph = graph;
	}

	void paint(Graphics g){
		paintTitle(g);
	}

	abstract void paintTitle(Graphics g);
}
