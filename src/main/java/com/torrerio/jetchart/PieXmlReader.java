/*
 * Adds only a constructor that takes a PieGraph; all reading comes from ChartConfigLoader.
 */
package com.torrerio.jetchart;

/*Reads the settings of a PieGraph from XML.*/
class PieXmlReader extends ChartConfigLoader {

	PieXmlReader(PieGraph graph){
		super(graph);
	}
}
