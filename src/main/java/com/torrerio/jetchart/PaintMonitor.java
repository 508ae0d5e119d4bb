/*
 * Holds one flag, ready, which starts true.
 */
package com.torrerio.jetchart;

/*Monitor that mouse moves wait on while another one is handled.*/
class PaintMonitor {

	boolean ready = true;
}
