/*
 * Holds the colours, font, border and pointer flags, text lines and position of a note box.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;

/*A box of text lines painted over the chart.*/
class Note {

	Color background = Color.white;
	Color textColor = Color.black;
	Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	boolean borderEnabled;
	boolean pointerEnabled = true;
	String[] lines;
	int posX, posY;
}
