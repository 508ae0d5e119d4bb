/*
 * Carries one zoom action from a Graph: the value, visible amount, maximum and ZOOM_IN or ZOOM_OUT
 * type. The constructor stores each argument without checking, and the getters return them.
 */
package com.torrerio.jetchart;

import java.util.EventObject;

public class ZoomEvent extends EventObject
{
  private Graph graph;
  private int value;
  private int visibleAmount;
  private int maximum;
  private int zoomType;

  public static final int ZOOM_IN = 0;
  public static final int ZOOM_OUT = 1;

  public ZoomEvent(Graph source, int value, int vis, int max, int type) {
	  super(source);
	  graph = source;
	  this.value = value;
	  this.visibleAmount = vis;
	  this.maximum = max;
	  zoomType = type;
  }

  public Graph getGraph() {
	  return graph;
  }

  public int getValue() {
	  return value;
  }

  public int getVisibleAmount() {
	  return visibleAmount;
  }

  public int getMaximum() {
	  return maximum;
  }

  public int getZoomType() {
	  return zoomType;
  }

  @Override
protected void finalize() throws Throwable {
	  graph = null;
	  super.finalize();
  }
}
