/*
 * Holds one flag, available, which starts true.
 */
package com.torrerio.jetchart;

/*Lock taken by a RepaintThread while it asks for a repaint.*/
class RepaintLock {

	boolean available = true;
}
