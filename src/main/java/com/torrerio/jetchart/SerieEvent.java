/*
 * An immutable record of what was hit and where; the chart is also kept typed as GenericGraph
 * beside EventObject's source, so getGraph needs no cast.
 */
package com.torrerio.jetchart;

import java.util.EventObject;

/**
 	 A click or release on a serie, or on one of its legend items.
*/
public class SerieEvent extends EventObject {

	private GenericGraph graph;
	private AbstractSerie serie;
	private int index;
	private boolean legend;
	private int x, y;
	private int clickCount;

	public SerieEvent(GenericGraph source, AbstractSerie serie, int index, boolean legend,
			int x, int y, int clickCount){
		// EventObject throws IllegalArgumentException for a null source.
		super(source);
		graph = source;
		this.serie = serie;
		this.index = index;
		this.legend = legend;
		this.x = x;
		this.y = y;
		this.clickCount = clickCount;
	}

	public GenericGraph getGraph(){
		return graph;
	}

	public AbstractSerie getSerie(){
		return serie;
	}

	/*Index of the slice, or of the legend item when isLegend is true.*/
	public int getIndex(){
		return index;
	}

	public boolean isLegend(){
		return legend;
	}

	public int getX(){
		return x;
	}

	public int getY(){
		return y;
	}

	public int getClickCount(){
		return clickCount;
	}
}
