/*
 * Turns mouse input on a PieGraph into hover cursors, tooltips, serie events, pie rotation, slice
 * repositioning, and moving or resizing the plot area through its margins. mouseMoved decides
 * whether the pointer is over a slice and records this in pressedOnSlice, selectedSlice and
 * hoveredSerie. mousePressed then captures the starting angle, slice offset or margins, and
 * mouseDragged applies changes relative to that start. mouseReleased fires serie events and
 * requests a full redraw. The pressed, released, moved and dragged handlers lock on the graph, the
 * same monitor that paintComponent holds.
 */
package com.torrerio.jetchart;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class PieGraphEventListener implements MouseListener,
MouseMotionListener{

	PieGraph graph;
	/*Indicates whether the mouse is above a Slice. A drag started while this
	  is true rotates the pie or moves the slice.*/
	private boolean pressedOnSlice;
	/**
	 * Taken from the Shift key at press time; for the whole drag it chooses moving the selected
	 * slice over rotating the pie.
	 */
	private boolean modifierDown;
	/**
	 * The new offset is start plus (current angle minus press angle): a press at 30 with offset
	 * 90, dragged to 50, gives 110.
	 */
	private int pressAngle;
	private int startAngleOffset;
	private int startPosition;
	private int startSliceOffset;
	boolean dragging;
	/**
	 * The last drag position applied; moves under 3 pixels on both axes are ignored.
	 */
	int lastX=0,lastY=0;
	public PieGraphEventListener(PieGraph graph){
		this.graph = graph;
		/*we attach our listener to the graph */
		graph.addMouseMotionListener(this);
		graph.addMouseListener(this);
	}
	
	//MouseListener
	public void mouseEntered(MouseEvent e){

	}
	/**
	 * Coordinates of -1 mark the pointer as outside, and clearing the label cache drops stale
	 * tooltip entries on the next paint.
	 */
	public void mouseExited(MouseEvent e){

		graph.clearLabelCache = true;
		graph.toolTipVisible=false;
		graph.mouseX = -1;
		graph.mouseY = -1;
		graph.repaint();
	
	}
	public void mousePressed(MouseEvent event){
		
		synchronized(graph){	
			
			if(graph.series.size()==0) return;
			
			/*Store mouse down position for later use in mouseDragged.*/
			graph.pressX=event.getX();
			graph.pressY=event.getY();
			
			if(!graph.windowMode){
				// The hover result of the last mouseMoved is used here; no hit test is made at
				// press.
				dragging =  pressedOnSlice;
			}
			
			
			if(!graph.windowMode) graph.handleMousePressed(event);
			
			if(graph.suspended) return;
			
			// A double click in window mode only toggles the frame and skips the rest.
			if(graph.windowMode && event.getClickCount()==2)
				{
				/* Switch the frame style of the floating window on double click*/
				graph.floatingWindow.framed = !graph.floatingWindow.framed;
				graph.repaint();
				return;
				}
							
			
			/*hide tooltip if visible*/
			if(graph.toolTipVisible && graph.toolTip.enabled){
				graph.toolTipVisible=false;
				graph.repaint();
			}
			// A double click on an empty area toggles resize mode, but not when it lands on a
			// visible legend.
			if(event.getClickCount()==2){
				if(graph.dragEnabled && !graph.windowMode && !pressedOnSlice){
					if(graph.legendVisible){
						if(!(graph.legend.contains(event.getPoint())))
							graph.resizeMode=!graph.resizeMode;
					}
					else
						graph.resizeMode=!graph.resizeMode;
					
				}
			}
			// The margins are stored so each drag computes from the press position instead of
			// adding up steps.
			if(graph.dragEnabled){
				graph.startMarginTop=graph.marginTop;
				graph.startMarginBottom=graph.marginBottom;
				graph.startMarginLeft=graph.marginLeft;
				graph.startMarginRight=graph.marginRight;
			}
			modifierDown=(event.getModifiers()& InputEvent.SHIFT_MASK)!=0;
			
			if(pressedOnSlice){
				final PieSerie serie = (PieSerie)(graph.series.elementAt(0));
				if(!modifierDown){
					pressAngle = graph.geometry.angleAt(
						serie,graph.pressX, graph.pressY);
					startAngleOffset = serie.angleOffset;
				}
				else
				{
					// If no slice lies under the press, selectedSlice is null and the drag moves
					// nothing.
					graph.selectedSlice = serie.getSlice(graph.pressX, graph.pressY);
					if (graph.selectedSlice != null)
					{
						startPosition = graph.selectedSlice.getPosition();
						startSliceOffset = graph.geometry.offsetAt(graph.selectedSlice,
								graph.pressX, graph.pressY);
					}
				}
			}
		}//end sync.
	}	
	public void mouseReleased(MouseEvent event){
		int flag=GenericGraph.controlFlag;
		synchronized(graph){
			if(graph.suspended) return;
			if(graph.series.size()==0) return;
			// A locked mouse consumes one release, which only clears the lock.
			if(!graph.mouseLocked){
				graph.fireSerieEvent(event);
				final PieSerie pieSerie = (PieSerie)graph.series.elementAt(0);
				if (pieSerie.getSlice(event.getX(),event.getY())!=null && !graph.windowMode){
					graph.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					if (flag != 0)
						graph.setCursor(graph.defaultCursor);
				}else graph.setCursor(graph.defaultCursor);
				/*Mark for repaint when we are done with moving the floating window.*/
				if(graph.movingWindow || dragging){
					graph.needsUpdate = true;
				}
				graph.movingWindow=false;//Done with moving the floating window
				dragging=false;
				graph.mouseX=event.getX();
				graph.mouseY=event.getY();
				graph.repaint();
				if (flag != 0)
					graph.mouseLocked=false;
			}
			else graph.mouseLocked=false;
		}//end sync.
		
	}
	
	public void mouseClicked(MouseEvent e){
		if(graph.suspended) return;
		// This is not synchronized; fireSerieEvent turns the click into serieClicked calls.
		graph.fireSerieEvent(e);
	}
	//MouseMotionListener
	public void mouseMoved(MouseEvent event){
		int flag=GenericGraph.controlFlag;
		synchronized(graph)
		{
			if(graph.suspended)
			{
				graph.mouseX = event.getX();
				graph.mouseY = event.getY();
				graph.repaint();
				return;
			}
			if(graph.series.size()==0) return;
		
			// The monitor is taken by waiting until ready, ignoring interrupts, and then clearing
			// it. The finally block releases it and wakes the waiters even if the handler throws.
			synchronized(graph.paintMonitor){
				/*Wait until the monitor is released, ignoring interruptions*/
				while(!graph.paintMonitor.ready){
					try {
						graph.paintMonitor.wait();
					} catch (InterruptedException e) {
					}
				}
				graph.paintMonitor.ready=false;
				try {
					graph.mouseX = event.getX();
					graph.mouseY = event.getY();
					pressedOnSlice=false;
					// Inside a repeat area, slice hit testing is skipped and the cursor is reset.
					if(graph.repeatArea==null || graph.repeatArea!=null && !graph.inRepeatArea()){
						AbstractSerie serie = (AbstractSerie)graph.series.elementAt(0);
						graph.selectedSlice= ((PieSerie)serie).getSlice(graph.mouseX,graph.mouseY);
						/*Switch to the hand cursor while hovering above a slice*/
						if(graph.selectedSlice!=null){
							pressedOnSlice=true;
							graph.hoveredSerie = serie;
							if(graph.getCursor().getType()!=Cursor.HAND_CURSOR){
								graph.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							}
						}
						else
						{
							/*Reset to default cursor if mouse no longer
							  above a slice.*/
							if(graph.getCursor().getType()!= graph.defaultCursor.getType()){
								graph.setCursor(graph.defaultCursor);
							}
							pressedOnSlice=false;
							graph.hoveredSerie = null;
						}
						// This flag is set even off a slice, but showTooltip adds an entry only
						// over one.
						graph.toolTipVisible = true;
						if(graph.legend.contains(event.getPoint())){
							graph.resetCursor();
							if (flag != 0)
								graph.resetCursor();
						}
					}
					else
					{
						graph.resetCursor();
					}
				
					// Auto-snap takes precedence; otherwise a tooltip is built only when none has
					// entries yet.
					if(graph.toolTip.enabled){
						if(graph.toolTip.autoSnap){
							graph.snapCrosshair();
						}
						else if(graph.toolTipVisible && graph.toolTip.countEntries()==0)
						{
							graph.showTooltip();
						}
					}
					graph.repaint();
				} finally {
					graph.paintMonitor.ready=true;
					graph.paintMonitor.notifyAll();
				}
			}
		}//end sync.
	}
	public void mouseDragged(MouseEvent event){
		int flag=GenericGraph.controlFlag;
		synchronized(graph){
			if(graph.series.size()==0) return;
			if(graph.mouseLocked) return;
			graph.toolTipVisible=false;
		
			int x = event.getX();
			int y = event.getY();
			if(!graph.windowMode){
				if(graph.dragEnabled && !pressedOnSlice){
					graph.movingWindow = !graph.suspended && !pressedOnSlice;
				
					if(graph.movingWindow){
						Cursor cursor =(graph.resizeMode)?Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR):
						Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
						graph.setCursor(cursor);
						// Shifting opposite margins by the same delta keeps the area's size:
						// dragging right 20 and down 10 adds 20 to left and 10 to top, and removes
						// 20 from right and 10 from bottom.
						if(!graph.resizeMode){
							/*move the whole chart area*/
							graph.marginTop = graph.startMarginTop + y - graph.pressY;
							graph.marginRight = graph.startMarginRight - (x- graph.pressX);
							graph.marginBottom = graph.startMarginBottom - (y - graph.pressY);
							graph.marginLeft = graph.startMarginLeft + x - graph.pressX;
							if (flag != 0) {
								graph.marginTop = graph.startMarginTop + y - graph.pressY;
								graph.marginRight = graph.startMarginRight - (x- graph.pressX);
							}
						}
						else
						{
							/*resize by moving the top right corner*/
							graph.marginTop = graph.startMarginTop + y - graph.pressY;
							graph.marginRight = graph.startMarginRight - (x- graph.pressX);
						}
					}
				}
				if(pressedOnSlice){
					if(Math.abs(x-lastX)<3 && Math.abs(y-lastY)<3) 
						return;
					PieSerie serie = (PieSerie)(graph.series.elementAt(0));
					int dragAngle;
					if(!modifierDown){
						/*rotate the pie*/
						dragAngle = graph.geometry.angleAt(
								serie, x,y) - pressAngle;
						serie.setAngleOffset(startAngleOffset + dragAngle);
					}
					else if(graph.selectedSlice!=null && graph.geometry.isInsideSlice(
							serie, graph.selectedSlice, x, y)){
						/*move the selected slice*/
						dragAngle = graph.geometry.offsetAt(
								graph.selectedSlice, x, y) - startSliceOffset;
						int position = startPosition + dragAngle;
						// When the slice's current position plus the new one is below zero, the
						// position is set to 0.
						if(graph.selectedSlice.getPosition()+ position<0) 
						{
							graph.selectedSlice.setPosition(0);
							if (flag != 0)
								graph.selectedSlice.setPosition(position);
						}
						else						
							graph.selectedSlice.setPosition(position);
					}
					lastX=x;
					lastY=y;
					if (flag != 0)
						return;
				}//end pressedOnSlice==true
			}
			else if(graph.floatingWindow.dragging){
				// The window origin and both bound rectangles are all moved by the same drag
				// offset.
				graph.floatingWindow.x = x- graph.dragOffsetX;
				graph.floatingWindow.y = y- graph.dragOffsetY;
				graph.floatingWindow.bounds.x = x- graph.dragOffsetX;
				graph.floatingWindow.bounds.y = y- graph.dragOffsetY;
			
				if(graph.floatingWindow.innerBounds!=null){
					graph.floatingWindow.innerBounds.x = x- graph.dragOffsetX;
					graph.floatingWindow.innerBounds.y = y- graph.dragOffsetY;
				}
			}
			graph.repaint();
		}
	}

	protected void finalize() throws Throwable {
		this.graph=null;
		super.finalize();
	}
}
