/*
 * Holds the settings of one chart axis and paints its labels and 3x3 tick marks at pixel positions
 * already stored in markPositions[0]. For each position, paintScale takes a label from labels or
 * from leftLabels, rightLabels or bottomLabels, places it by position and by the horizontal flag,
 * then draws the mark. Setters touching range, log settings, labels, font or position raise dirty.
 * The colour, toggle, value-format and visible-index setters do not.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class Scale 
{
	/**
	 * Placement codes 0 to 7; setPosition maps anything outside them to LEFT. The horizontal flag,
	 * not these codes, selects the bottom branch of paintScale, where TOP_BOTTOM adds a second
	 * copy above the axis.
	 */
	public static final int LEFT        = 0;
	public static final int RIGHT       = 1;
	public static final int LEFT_RIGHT  = 2;
	public static final int INNER_LEFT        = 3;
	public static final int INNER_RIGHT       = 4;
	public static final int INNER_LEFT_RIGHT  = 5;
	public static final int BOTTOM      = 6;
	public static final int TOP_BOTTOM  = 7;

	
	Object[]	markPositions;				// index 0 holds an int[] with the positions of the marks
	
	boolean		autoScale = true;
	boolean		labelsEnabled = true;
	boolean		marksEnabled = true;

	double[]	dataValues;
	double		maxValue, minValue;
	double		increment = 1;

	Font		font = new Font( xorDecode( "" ), Font.BOLD, 10 );
	Color		color = Color.black;
	Color		marksColor = Color.black;

	int			position = LEFT;

	Double		maxBoundary;
	Double		minBoundary;				

	String	valueFormat    = xorDecode( "" );
	
	boolean		linearRangeComputed;
	boolean		logRangeComputed;
	String[]	labels;
	int[]		visibleIndexes;

	float		startPoint;
	float		endPoint = 1.0f;
	
	boolean		logEnabled;
	boolean		logIncrementEnabled = true;
	double		logBase = 10;

	int			labelOffset;

	Rectangle	plotBounds;
	Rectangle	axisBounds;
	boolean		horizontal;
	boolean		offsetEnabled;

	String[]	rightLabels;
	String[]	leftLabels;
	String[]	bottomLabels;
	

	boolean		dirty;
	
	Scale()
	{
		markPositions = new Object[2];
	}
	
	public void setLogEnabled(boolean value) {
		logEnabled = value;
		dirty = true;
	}
	
	/**
	 * Bases below 2, such as 0 or 1, fall back to 10.
	 */
	public void setLogBase(int value) {
		if (value < 2) {
			value = 10;
		}
		logBase = value;
		dirty = true;
	}
	
	public void setLogIncrementEnabled(boolean value) {
		logIncrementEnabled = value;
		dirty = true;
	}
	
	public void setStartPoint(float value) {
		startPoint = value;
		dirty = true;
	}
	
	public void setEndPoint(float value) {
		endPoint = value;
		dirty = true;
	}
	
	public void setLabels(String[] labels) {
		this.labels = labels;
		dirty = true;
	}
	
	/**
	 * null shows every label and mark, an empty array shows none, and otherwise only the listed
	 * indexes are drawn.
	 */
	public void setVisibleLabelsIndexes(int[] visibleIndexes) {
		this.visibleIndexes = visibleIndexes;
	}
	
	public void setPosition(int position) {
		if (position < LEFT || position > TOP_BOTTOM) {
			position = LEFT;
		}
		this.position = position;
		dirty = true;
	}
	
	/**
	 * Clears both range-computed flags so the linear and log ranges are worked out again.
	 */
	public void setAutoScaleEnabled(boolean autoScale) {
		this.autoScale   = autoScale;
		linearRangeComputed = false;
		logRangeComputed = false;
		dirty = true;
	}
	
	public void setMaxValue(double value) {
		maxValue = value;
		dirty = true;
	}
	
	public void setMinValue(double value) {
		minValue = value;
		dirty = true;
	}
	
	public void setIncrement(double value) {
		increment = value;
		dirty = true;
	}
	
	public void setValueFormat(String format) {
		valueFormat = format;
	}
	
	public void setFont(Font font) {
		this.font = font;
		dirty = true;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public void setMarksColor(Color marksColor) {
		this.marksColor = marksColor;
	}
	
	public void setLabelsEnabled(boolean labelsEnabled) {
		this.labelsEnabled = labelsEnabled;
	}
	
	public void setValuesEnabled(boolean valuesEnabled) {
	}
	
	public void setMarksEnabled(boolean marksEnabled) {
		this.marksEnabled = marksEnabled;
	}

	/**
	 * Linear search; callers check visibleIndexes for null before calling.
	 */
	boolean isVisibleIndex(int index) 
	{
		boolean found = false;
		for (int j = 0; j < visibleIndexes.length; j++) {
			if (index == visibleIndexes[j]) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	
	/**
	 * Needs markPositions[0] and plotBounds, plus axisBounds for TOP_BOTTOM. When labels is null,
	 * it also needs the side label array used by the position, covering every mark index.
	 */
	void paintScale(Graphics g)	
	{
		 
		g.setFont(font);
		g.setColor(color);

		FontMetrics	metrics = g.getFontMetrics(font);
		int[]		positions = (int[]) markPositions[0];
		String 		label = "";
		
		// Writes the field itself, so a startPoint above endPoint is pulled down to it on every
		// paint.
		if (startPoint > endPoint) {
			startPoint = endPoint;
		}

		{
		
			for (int index = 0; index < positions.length; index ++) {
				
				g.setColor(color);
				
				// Baseline shift that centres text on the mark: ascent 10 and descent 4 give 3, so
				// the glyphs span y-7 to y+7.
				int	offset = (metrics.getMaxAscent() + metrics.getMaxDescent()) / 2 - metrics.getMaxDescent();
				int	y = positions[index];
				
				// Paint labels
				if (labelsEnabled) {
					// An empty visibleIndexes hides every label, while null shows all of them.
					if (visibleIndexes == null || visibleIndexes.length != 0) {
						if (visibleIndexes == null || isVisibleIndex(index)) {
							if (!horizontal) {
							
								// Left
								if (position == LEFT || position == LEFT_RIGHT) {
									label = "";
									if (labels != null) {
										if (index < labels.length && labels[index] != null) {
											label = labels[index];
										}
									} else {
										label = leftLabels[index];
									}
									DrawUtil.sendLabel(label, plotBounds.x - 5, y + offset, font, color);
									// Right-aligned so the text ends 5 px left of the plot.
									g.drawString(label, plotBounds.x - 5 - metrics.stringWidth(label), y + offset);
								}
								
								// Right
								if (position == RIGHT || position == LEFT_RIGHT) {
									
									int	labelX = plotBounds.x + plotBounds.width + 5;
									int labelY = y + offset;
									
									// offsetEnabled moves the label right and up by labelOffset.
									if (offsetEnabled) {
										labelX += labelOffset;
										labelY -= labelOffset;	
									}

									label = "";
									if (labels != null) {
										// Right and inner sides read labels backwards: with 4
										// positions, index 0 uses labels[3]. A missing or null
										// entry gives an empty string.
										int idx = positions.length - index - 1;
										if (idx < labels.length && labels[idx] != null) {
											label = labels[idx];
										}
									} else {
										label = rightLabels[index];
									}
									g.drawString(label, labelX, labelY);
								
								}

								// Inner Left
								if (position == INNER_LEFT || position == INNER_LEFT_RIGHT) {
									label = "";
									if (labels != null) {
										int idx = positions.length - index - 1;
										if (idx < labels.length && labels[idx] != null) {
											label = labels[idx];
										}
									} else {
										label = rightLabels[index];
									}
									
									int	labelX = plotBounds.x + 5;
									int labelY = y + offset;

									if (offsetEnabled) {
										labelX += labelOffset;
										labelY -= labelOffset;
									}

									g.drawString(label, labelX, labelY);
								}

								// Inner Right
								if (position == INNER_RIGHT || position == INNER_LEFT_RIGHT) {
									
									int	labelX = plotBounds.x + plotBounds.width - 5;
									int labelY = y + offset;

									if (offsetEnabled) {
										labelX += labelOffset;
										labelY -= labelOffset;	
									}

									label = "";
									if (labels != null) {
										int idx = positions.length - index - 1;
										if (idx < labels.length && labels[idx] != null) {
											label = labels[idx];
										}
									} else {
										label = leftLabels[index];
									}
									DrawUtil.sendLabel(label, labelX, labelY, font, color);
									g.drawString(label, labelX - metrics.stringWidth(label), labelY);
								
								}

							
							} else {
							
								// Bottom
								label = "";
								if (labels != null) {
									if (index < labels.length && labels[index] != null) {
										label = labels[index];
									}
								} else {
									label = bottomLabels[index];
								}
								int labelWidth = metrics.stringWidth(label);
								// Centres the label under its tick.
								int labelX     = positions[index] - labelWidth / 2;
	
								DrawUtil.sendText(
									label, 
									positions[index], 
									plotBounds.y + 5 + metrics.getMaxAscent() - metrics.getLeading(), 
									font, 
									color
								);
								g.drawString(label, labelX, plotBounds.y + 5 + metrics.getMaxAscent() - metrics.getLeading());
								
								if (position == TOP_BOTTOM) {
									g.drawString(label, labelX, axisBounds.y - 5 - metrics.getMaxDescent());
								}
							}
						}		
					}						
				}	

				// Draw Marks
				if (marksEnabled) {
					if (visibleIndexes == null || visibleIndexes.length != 0) {
						if (visibleIndexes == null || isVisibleIndex(index)) {
							g.setColor(marksColor);
							if (!horizontal) {
								// Left
								if (position == LEFT || position == LEFT_RIGHT) {
									// The -1 shift centres the 3x3 square on the point.
									g.fillRect(
										plotBounds.x - 1, 
										positions[index] - 1, 
									3, 3);
								}
								if (position == INNER_LEFT || position == INNER_LEFT_RIGHT) {
									int	markerX = plotBounds.x;
									int markerY = positions[index];

									if (offsetEnabled) {
										markerX += labelOffset;
										markerY -= labelOffset;	
									}

									g.fillRect(
										markerX - 1, 
										markerY - 1, 
									3, 3);
								}
								
								// Right
								if (position == RIGHT || position == LEFT_RIGHT || position == INNER_RIGHT || position == INNER_LEFT_RIGHT) {

									// Right-side marks add labelOffset whether or not
									// offsetEnabled is set.
									int	markerX = plotBounds.x + plotBounds.width - 1 + labelOffset;
									int markerY = positions[index] - 1 - labelOffset;
									
									g.fillRect(
										markerX, 
										markerY, 
									3, 3);
								}
							} else {

								g.fillRect(
									positions[index] - 1, 
									plotBounds.y - 1,
								3, 3);
								// TOP_BOTTOM also marks the top edge of axisBounds.
								if (position == TOP_BOTTOM) {
									g.fillRect(
										positions[index] - 1, 
										axisBounds.y - 1,
									3, 3);
								}
							}
						}
					}
				}					

			}
		}
		
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * XORs each char with one of five key chars chosen by i % 5. XOR undoes itself, so the same
	 * routine both encodes and decodes.
	 */
	private static String xorDecode( String str )
	{
		char[]	a = str.toCharArray();
		int 	n = a.length;
		
		for ( int i = 0; i < n; i ++ ) {
			int ch;
			switch ( i % 5 ) {
				case 0: ch = 'Y'; break;
				case 1: ch = 'I'; break;
				case 2: ch = 17;  break;
				case 3: ch = '}'; break;
				default: ch = 1; break;
			}
			a[ i ] ^= ch;
		}
		return new String( a );
	}
}
