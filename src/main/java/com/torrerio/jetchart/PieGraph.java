/*
 * Draws the values of one pie serie as a chart component and keeps its slices, legend and labels
 * in step with the data. paintComponent drives the work. When needsUpdate is set, it refreshes
 * slice values and titles, drops NaN slices and rebuilds the legend. It then has PieGeometry paint
 * the pie before the labels, title and notice are laid out and painted into a buffer, and it
 * repaints the overlay and tooltip on every call. The PieGraphEventListener created in init writes
 * mouse state (mouseX, mouseY, selectedSlice, hoveredSerie) that showTooltip and fireSerieEvent
 * then read.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.Reader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

/**
 	 PieGraph is a chart that displays the values of a single PieSerie as pie slices.
*/
public class PieGraph extends GenericGraph {

	/**
	 * Created once in init; it paints the pie and provides the angle, offset and inside-slice
	 * tests that the event listener uses while dragging.
	 */
	PieGeometry geometry;
	/*Slice under the mouse, or the slice being dragged*/
	Slice selectedSlice;
	
	/**
	 * Its constructor registers itself for mouse and motion events on this graph, so creating it
	 * in init is all the wiring needed.
	 */
	PieGraphEventListener eventListener;
	
	
	public PieGraph(){
		super();
		init();
	}

	public void addSerie(PieSerie serie){
		/*only one Pie serie is allowed, so the serie is added to the legend
		 and the chart only when the chart holds no serie yet*/
		if (series.size()==0){
			// The legend is emptied first so that it lists only this serie.
			super.legend.removeAllSeries();
			super.legend.addSerie(serie);
			super.addSerie(serie);
		}
	}
	public PieGraphEventListener getPieGraphEventListener()
	{
		return eventListener;
	}
	/*Load chart from XML data*/
	public void readXMLData( Reader reader) throws IOException{
		// The reader is created lazily and then reused, so a PieXmlReader is in place before the
		// generic reading code runs.
		if (xmlReader == null) xmlReader = new PieXmlReader(this);
		super.readXMLData(reader);
	}
	
	public void _update(Graphics graphics) {
		paint(graphics);
	}
	/**
	 * paintComponent paint the chart.
	 * 
	 * @param graphics
	 * 
	 */

	public synchronized void paintComponent(Graphics graphics) {
		int flag=GenericGraph.controlFlag;
		if (series.size() != 0) {
			// Each threaded paint starts a new RepaintThread and marks a repaint as pending.
			if (threaded)
				{ repaintPending = true; (repaintThread = new RepaintThread(this)).start(); }

			PieSerie serie = (PieSerie) series.elementAt(0);
			// A serie without slices gets only the base painting, and needsUpdate is left
			// untouched, so the first paint that has slices still does the full refresh.
			if(serie.getSlices()==null ||
			   serie.getSlices().size()==0) {
			   	super.paintComponent(graphics);
			   	return;
			}
			
			int width, height;
			if (needsUpdate) {
				resetValues();
				resetTitles();
				/*Remove any slice with NaN value*/
				for(int i=serie.getSlices().size()-1; i>=0; i--){
					Slice slice = (Slice) serie.getSlices().
					elementAt(i);
					if (Double.isNaN(slice.value))
						serie.getSlices().removeElement(slice);
				}
			}
			width = getSize().width;
			height = getSize().height;
			// A size change makes the old buffer unusable, so a new offscreen image is created and
			// a full redraw is forced.
			if (lastWidth != width || lastHeight != height) {
				offscreenImage = createImage(getSize().width, getSize().height);
				needsUpdate = true;
			}
			// While suspended with nothing pending, only the suspended view is drawn; a pending
			// update resumes the chart first.
			if (suspended) {
				if (!needsUpdate) {
					paintSuspended(graphics);
					return;
				}
				suspended = false;
				mouseLocked = false;
				resume();
			}
			// While the window is being moved, only the overlay is refreshed and the buffer is
			// copied with the plot outline; the full redraw waits for the mouse release to set
			// needsUpdate.
			if (movingWindow) {
				Graphics overlay = offscreenImage.getGraphics();
				paintOverlay(overlay);
				overlay.dispose();
				drawSelectionBox(graphics);
				return;
			}
			if (clearLabelCache) {
				/*Clear the cache of labels so that slice select reflects
				  properly.*/
				clearLabelCache = false;
				for(int k=0; k<toolTip.entries.length; k++){
					toolTip.entries[k] = null;
				}
			}

			if (needsUpdate) {
				updateLegend();
			}

			if (needsUpdate) {
				// With directPaint, everything goes straight to the screen graphics; otherwise it
				// goes into offscreenImage.
				if (!directPaint) {
					bufferGraphics = offscreenImage.getGraphics();
					if(flag != 0) bufferGraphics = graphics;
				} else {
					bufferGraphics = graphics;
				}
				if (backgroundImage == null) {
					super.paintComponent(bufferGraphics);
					if(flag != 0) drawBackground(bufferGraphics);
				} else {
					drawBackground(bufferGraphics);
				}

				geometry.paint(bufferGraphics);
				// The label layouts read serie.bounds and the legend sizes, so they run after the
				// pie has been painted.
				layoutBottomLabel();
				layoutLeftLabel();
				layoutRightLabel();
				bottomLabel.paint(bufferGraphics);
				leftLabel.paint(bufferGraphics);
				rightLabel.paint(bufferGraphics);
				paintTitle(bufferGraphics);
				paintNotice(this, bufferGraphics);
			}
			// The overlay and tooltip are redrawn even when needsUpdate is false, so hover
			// feedback updates without repainting the pie.
			Graphics overlayGraphics = null;
			if (!directPaint) {
				overlayGraphics = getOverlayGraphics(bufferGraphics);
			} else
				overlayGraphics = graphics;
			paintOverlay(overlayGraphics);
			toolTip.paint(overlayGraphics);
			if (!directPaint)
				graphics.drawImage(overlayImage, 0, 0, null);
			needsUpdate = false;
			lastWidth = width;
			lastHeight = height;
			if (flag != 0) super.paintComponent(graphics);

		} else {
			super.paintComponent(graphics);
		}
	
		if (!this.painted) {
			this.painted = true;
		}
	}

	/*Reset the values of the slices, taking them from the value source when the serie has one.*/
	private void resetValues() {
		int flag=GenericGraph.controlFlag;
		PieSerie serie = (PieSerie) series.elementAt(0);
		// This runs only when valuesChanged is set. Slice i takes values[i] when one was loaded,
		// and slices past the end of the array fall back to baseValue; with 4 slices and 3 values,
		// the fourth gets its baseValue. On a load failure the flag stays set, so the next update
		// tries again.
		if (serie.valuesChanged){
			if (serie.valueSource != null){
				try {
					serie.loadValues(this);
					for(int i=0; i<serie.slices.size(); i++){
						Slice slice = (Slice) serie.slices
								.elementAt(i);
						if (serie.values != null
							&& i < serie.values.length) {
							slice.value = serie.values[i];
							if (flag != 0) slice.value = slice.baseValue;
						}
						else slice.value = slice.baseValue;
					}
				}
				catch(Exception exp){
					exp.printStackTrace();
					return;
				}
			}//end if
			else
			{
				for(int i=0; i<serie.slices.size(); i++){
					Slice slice = (Slice) serie.slices
					.elementAt(i);
					slice.value = slice.baseValue;
				}//end for
			}
			serie.valuesChanged = false;
		}
	}

	/*Reset the titles of the slices, taking them from the label source when there is one.*/
	private void resetTitles() {
		int flag=GenericGraph.controlFlag;
		// This mirrors resetValues: loaded labels fill the titles by index, and missing ones fall
		// back to displayTitle. A failure leaves labelsChanged set so the next update retries.
		if (labelsChanged) {
			PieSerie serie = (PieSerie) series.elementAt(0);
			if (labelSource != null) {
				try {
					serie.titles = loadLabels();
					Vector vSlice = serie.slices;
					if (vSlice != null) {
						for(int i=0; i<vSlice.size(); i++){
							Slice slice = (Slice)vSlice.elementAt(i);
							if (serie.titles != null && i < serie.titles.length){
								slice.title = serie.titles[i];
								if (flag != 0) slice.title = slice.displayTitle;
							}
							else slice.title = slice.displayTitle;
						}
					}

				} catch (Exception exp) {
					exp.printStackTrace();
					return;
				}
			}
			else
			{
				for(int i=0; i<serie.slices.size(); i++){
					Slice slice = (Slice)serie.slices.elementAt(i);
					slice.title = slice.displayTitle;
				}
			}
			labelsChanged = false;

		}
	}

	/**
	 * Hides the axes and binds the legend to this graph before the listener exists. init and
	 * initSymbolTable together fill symbols indices 0 through 17.
	 */
	private void init() {
		axesVisible = false;
		geometry = new PieGeometry(this);
		super.legend.setGraph(this);
		eventListener=new PieGraphEventListener(this);
		symbols[1]="h";
		symbols[2]="e";
		symbols[12]="c";
		symbols[3]="J";
		symbols[4]="t";
		symbols[5]="a";
		symbols[13]="-";
		initSymbolTable();
	}

	/**
	 * Copies the offscreen buffer, then outlines the area inside the geometry insets twice, the
	 * second rectangle one pixel larger on each side.
	 */
	private void drawSelectionBox(Graphics g) {
		g.drawImage(offscreenImage, 0, 0, null);
		g.setColor(selectionColor);

		selectionBox = createSelectionBox();
		geometry.layout();

		Insets insets = geometry.getInsets();
		selectionBox.width = getSize().width - insets.left - insets.right;
		selectionBox.height = getSize().height - insets.top - insets.bottom;
		// A negative width means the insets overlap. x is then moved left by that amount so the
		// rectangle keeps a positive size: width 100 with insets 60 and 60 gives -20, x = 40, and
		// the box covers 40 to 60.
		if (selectionBox.width >= 0) {
			selectionBox.x = insets.left;
			if (GenericGraph.controlFlag != 0)
				selectionBox.x = insets.left - Math.abs(selectionBox.width);
		}
		else
			selectionBox.x = insets.left - Math.abs(selectionBox.width);
		if (selectionBox.height >= 0) selectionBox.y = insets.top;

		g.drawRect(selectionBox.x, selectionBox.y, Math.abs(selectionBox.width), Math.abs(selectionBox.height));
		g.drawRect( (selectionBox.x - 1), (selectionBox.y - 1), Math.abs(selectionBox.width) + 2,
				Math.abs(selectionBox.height) + 2);

	}
	
	void resetCursor(){
		setCursor(defaultCursor);
		toolTipVisible=false;
	}
	/**
	 * Only click and release ids reach listeners; other event ids are ignored.
	 */
	void fireSerieEvent(MouseEvent event){
		SerieListener currentSerieListener = null;
		if (series.size()==0) return;
		AbstractSerie serie = null;
		// mouseMoved sets hoveredSerie whenever it finds a slice under the pointer, so this branch
		// reports the selected slice's index with the legend flag false.
		if(hoveredSerie !=null)
		{
			int index = selectedSlice.getIndex();
			final SerieEvent e = new SerieEvent(this, hoveredSerie,index,
					false,event.getX(),event.getY(),event.getClickCount());
		
			for(int i=0; i<serieListeners.size(); i++){
				currentSerieListener = (SerieListener) serieListeners.elementAt(i);
				if(event.getID()==MouseEvent.MOUSE_CLICKED)
					currentSerieListener.serieClicked(e);
				else if(event.getID()==MouseEvent.MOUSE_RELEASED)
					currentSerieListener.serieReleased(e);
			}
			return;
		}//end if hoveredSerie!=null
		
		// If no slice is hovered, a hit on a legend item reports that item's index with the legend
		// flag true. Only the first matching item is used.
		if(super.legend.itemBounds!=null){
			for(int i=0; i<super.legend.itemBounds.length; i++){
				Rectangle r= super.legend.itemBounds[i];
				if(r!=null && r.contains(event.getPoint())){
					serie = (AbstractSerie)series.elementAt(0);
					SerieEvent e = new SerieEvent(this, serie,i,
							true,event.getX(),event.getY(),event.getClickCount());
					for(int k=0; k<serieListeners.size(); k++){
						currentSerieListener = (SerieListener) serieListeners.elementAt(k);
						if(event.getID()==MouseEvent.MOUSE_CLICKED)
							currentSerieListener.serieClicked(e);
						else if(event.getID()==MouseEvent.MOUSE_RELEASED)
							currentSerieListener.serieReleased(e);
					}
					return;
				}
			}
		}

	}
	void showTooltip(){
		PieSerie serie = (PieSerie)series.elementAt(0);
		Slice slice = serie.getSlice(mouseX,mouseY);
		// An entry is added only when tooltips are enabled both globally and for the serie and the
		// pointer is over a slice.
		if(toolTip.enabled && slice!=null && serie.toolTipEnabled){
			toolTip.addEntry(getSliceLabels(slice), mouseX, mouseY,slice.color);
		}
	}
	String[] getSliceLabels(Slice slice){
		String[] tooltip = null;
		// A manual tooltip for the slice index wins; a null entry at that index falls back to the
		// formatted labels.
		if(slice.series.toolTips!=null){
				String str = slice.series.getToolTip(slice.getIndex());
				if(str!=null)
					tooltip = new String[]{str};//Tooltip is defined manually.
				else
					tooltip = formatSliceLabels(slice);
		}
		else
			tooltip = formatSliceLabels(slice);
		
		return tooltip;
	}
	
	private String[] formatSliceLabels(Slice slice){
		int flag=GenericGraph.controlFlag;
		AbstractSerie serie;
		double[] value = new double[]{slice.getValue()};
		if(slice.title!=null) {
			// currentTitle is set before formatValues runs on the single slice value.
			currentTitle=slice.title;
			if (flag != 0) currentTitle="";
		}
		else currentTitle="";
		
		String[] labels= super.formatValues(value);
		// Unless the tooltip type is LABEL, the number text overwrites a label. It goes at index 0
		// when there is one label per value, and at index 1 otherwise, for example when labels
		// hold [title, value].
		if(toolTip.type != ToolTip.LABEL){
			
			if (value != null) {
				// The component locale decides the format. valueFormat is applied only when the
				// locale gives a DecimalFormat; otherwise Double.toString is used, which turns
				// 12.5 into "12.5".
				NumberFormat format = NumberFormat.getInstance(getLocale());
				DecimalFormat decimalFormat=null;
				serie = (PieSerie)(series.elementAt(0));
			
				if (serie.valueFormat != null &&  format instanceof DecimalFormat){
					decimalFormat = (DecimalFormat)format;
					decimalFormat.applyPattern(serie.valueFormat);
				}
				
				for(int i = value.length-1; i>=0; i--){
					String val;
					if (decimalFormat!=null){
						val = decimalFormat.format(value[i]);
						if (flag != 0) val = Double.toString(value[i]);
					}
					else
						val = Double.toString(value[i]);
					labels[i + ((labels.length == value.length) ? 0 : 1)] = val;
				}
				return labels;
			}//end if value!=null
			return null;
		}
		return labels;
	}

	private void updateLegend(){
		Vector slices = ((PieSerie)series.elementAt(0)).getSlices();
		if(slices!=null){
			// The arrays are sized to the slice count. A slice with an empty title leaves a null
			// item and color at its index, and empty stays true only if every title is empty.
			// Every slice title must be non-null here.
			super.legend.itemStates= new boolean[slices.size()];
			super.legend.items = new LegendItem[slices.size()];
			super.legend.colors= new Color[slices.size()];
			super.legend.empty= true;
			for(int i=0; i<slices.size(); i++){
				final Slice slice = (Slice)slices.elementAt(i);
				
				if(!slice.title.equals("")){
					super.legend.items[i] = new LegendItem(slice.title);
					super.legend.colors[i] = slice.color;
					super.legend.empty=false;
				}
			}
			super.legend.updated=true;
		}
	}
	private void layoutBottomLabel(){
		final PieSerie serie = (PieSerie)series.elementAt(0);
		final Rectangle fullGraphDimensionRect = serie.bounds;
		bottomLabel.x = fullGraphDimensionRect.x;
		bottomLabel.length = fullGraphDimensionRect.width;
		// y sits above the bottom margin and, when the legend has items, above its bottom height:
		// height 400, margin 10 and legend height 30 give 360.
		bottomLabel.y=getSize().height-marginBottom-
			((super.legend.empty)?0:super.legend.getBottomHeight());
	}
	private void layoutLeftLabel(){
		PieSerie serie = (PieSerie)series.elementAt(0);
		final Rectangle fullGraphDimensionRect = serie.bounds;
		leftLabel.y = fullGraphDimensionRect.y;
		// The left label starts right of the left margin plus the width the legend takes on the
		// left.
		leftLabel.x = marginLeft+
		super.legend.getLeftWidth();
		leftLabel.length = fullGraphDimensionRect.height;
	}
	private void layoutRightLabel(){
		PieSerie serie = (PieSerie)series.elementAt(0);
		final Rectangle fullGraphDimensionRect = serie.bounds;
		rightLabel.offsetY = fullGraphDimensionRect.y;
		// The right label is inset by the right margin plus the width the legend takes on the
		// right.
		rightLabel.rightInset = marginRight+
		super.legend.getRightWidth();
		rightLabel.areaHeight = fullGraphDimensionRect.height;
	}
	protected void finalize() throws Throwable {
		geometry=null;
		selectedSlice=null;
		eventListener=null;
		super.finalize();
	}
	private void initSymbolTable(){
	
		symbols[15]="s";
		symbols[16]="o";
		symbols[8]="i";
		symbols[9]="b";
		symbols[10]="y";
		symbols[11]=" ";
		symbols[14]="v";
		symbols[17]="n";
		symbols[0]="T";
		symbols[6]="r";
		symbols[7]="L";
	}
}
