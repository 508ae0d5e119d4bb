package com.torrerio.jetchart;

/*Chart options.*/
class Options {

	/*Milliseconds a RepaintThread waits before it repaints.*/
	int repaintDelay = 100;
}
