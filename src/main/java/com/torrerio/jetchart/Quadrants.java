/*
 * Tests whether an angle, first wrapped into 0 to 359, lies in a quadrant: −30 becomes 330, which
 * is in quadrant 4.
 */
package com.torrerio.jetchart;

/*The four quadrants of a circle: 1 holds the angles 0-89, 2 holds 90-179, 3 holds 180-269 and
  4 holds 270-359 degrees.*/
class Quadrants {

	boolean contains(int quadrant, int angle){
		return ((angle % 360 + 360) % 360) / 90 + 1 == quadrant;
	}
}
