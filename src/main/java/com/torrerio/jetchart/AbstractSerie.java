/*
 * Holds the values of one chart serie together with optional per-value tooltip texts and a number
 * pattern; GenericGraph.addSerie fills in graph and id when the serie joins a chart.
 */
package com.torrerio.jetchart;

/**
 	 A serie of values shown by a chart.
*/
public abstract class AbstractSerie {

	/*Index of the serie in its chart.*/
	int id;
	GenericGraph graph;
	double[] values;
	double[][] multipleValues;
	String[] toolTips;
	String valueFormat;
	boolean valuesChanged;

	/**
	 * Keeps the array itself, not a copy, and flags the change through valuesChanged;
	 * setMultipleValues sets no such flag.
	 */
	void setValues(double[] values){
		this.values = values;
		valuesChanged = true;
	}

	void setMultipleValues(double[][] values){
		multipleValues = values;
	}

	/**
	 * Tooltip texts, one per value. A text replaces the formatted value in the tooltip of that
	 * value.
	 */
	public void setToolTipContent(String[] texts){
		toolTips = texts;
	}

	/**
	 * Pattern of java.text.DecimalFormat for the values in tooltips, as "0.00".
	 */
	public void setValueFormat(String pattern){
		valueFormat = pattern;
	}

	/*The tooltip text of a value, or null when none is set for it.*/
	String getToolTip(int index){
		// Needs setToolTipContent called first; an index past the end gives null, so with three
		// texts index 5 gives null.
		return index < toolTips.length ? toolTips[index] : null;
	}
}
