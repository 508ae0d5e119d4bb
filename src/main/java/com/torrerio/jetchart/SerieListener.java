/*
 * Callback interface with one method for clicks and one for releases; implementers must supply
 * both.
 */
package com.torrerio.jetchart;

/**
 	 Receives the clicks and releases on the series of a chart and on their legend items.
*/
public interface SerieListener {

	void serieClicked(SerieEvent event);

	void serieReleased(SerieEvent event);
}
