/*
 * Holds an x and a y in double precision; the no-argument form starts at 0, 0.
 */
package com.torrerio.jetchart;

/*A point with double coordinates.*/
class PointD {

	double x, y;

	PointD(){
	}

	PointD(double x, double y){
		this.x = x;
		this.y = y;
	}
}
