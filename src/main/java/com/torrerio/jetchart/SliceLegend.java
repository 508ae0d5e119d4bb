/*
 * Links one legend entry to its Slice.
 */
package com.torrerio.jetchart;

/**
 	 The legend entry of a slice.
*/
public class SliceLegend {

	Slice slice;

	SliceLegend(Slice slice){
		this.slice = slice;
	}
}
