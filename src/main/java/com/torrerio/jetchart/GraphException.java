/*
 * Extends RuntimeException, so methods that throw it need not declare it.
 */
package com.torrerio.jetchart;

/**
 	 Thrown when chart settings cannot be applied.
*/
class GraphException extends RuntimeException {

	GraphException(String message){
		super(message);
	}
}
