/*
 * Holds the text painted beside a colour box in the legend.
 */
package com.torrerio.jetchart;

/*An entry of the legend.*/
class LegendItem {

	String text;

	LegendItem(String text){
		this.text = text;
	}
}
