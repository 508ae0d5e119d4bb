/*
 * Holds the state shared by every chart panel: its series, legend, tooltip, titles, margins,
 * images and mouse state. Setters store the new setting and call redraw, which sets needsUpdate
 * and asks Swing to repaint. The subclass's painting then lays out from the margins and title
 * height kept here. Mouse handling records the press and the pointer in the int fields and clamps
 * them with snapCrosshair, while the overlay helpers paint the floating window and the selection
 * over a copy of the last chart image.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.Reader;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JPanel;

/**
 	 GenericGraph is the base of the charts: their series, legend, tooltip, titles and margins.
*/
public abstract class GenericGraph extends JPanel {

	/*Both stay 0: the branches taken on other values are never run.*/
	static int controlFlag, flowMode;

	Vector series = new Vector();
	Legend legend = new Legend();
	ToolTip toolTip = new ToolTip(this);
	Quadrants quadrants = new Quadrants();
	PaintMonitor paintMonitor = new PaintMonitor();
	FloatingWindow floatingWindow = new FloatingWindow();
	Options options = new Options();
	RepaintLock repaintLock = new RepaintLock();
	RepaintThread repaintThread;
	BottomTitle bottomLabel = new BottomTitle(this);
	LeftTitle leftLabel = new LeftTitle(this);
	RightTitle rightLabel = new RightTitle(this);
	String[] symbols = new String[18];
	Vector serieListeners = new Vector();
	ChartConfigLoader xmlReader;
	/*Lines of titles, one per slice, that replace the slice titles when set.*/
	String labelSource;
	AbstractSerie hoveredSerie;
	Cursor defaultCursor = Cursor.getDefaultCursor();
	Rectangle selectionBox;
	Color selectionColor = Color.gray;
	Image backgroundImage, offscreenImage, overlayImage;
	Graphics bufferGraphics;
	/*Title of the value whose tooltip is being formatted.*/
	String currentTitle;
	String[] title;
	String valueFormat;
	/*Messages of the drawing recorder, DrawUtil.*/
	StringBuffer svg = new StringBuffer();

	/**
	 * Margins in pixels around the chart; they may go negative after the chart is moved or
	 * resized, as DragTest shows with −20 on the right.
	 */
	int marginTop = 10, marginBottom = 10, marginLeft = 10, marginRight = 10;
	int startMarginTop, startMarginBottom, startMarginLeft, startMarginRight;
	int pressX, pressY, mouseX, mouseY, dragOffsetX, dragOffsetY, lastWidth, lastHeight;

	boolean painted, threaded, directPaint, axesVisible = true, vertical, needsUpdate = true,
		suspended, mouseLocked, movingWindow, windowMode, resizeMode, dragEnabled = true,
		legendVisible = true, toolTipVisible, clearLabelCache, labelsChanged, repaintPending,
		areaMapEnabled;
	/*Area where the pointer hits no serie.*/
	Rectangle repeatArea;

	void addSerie(AbstractSerie serie){
		series.addElement(serie);
		serie.graph = this;
		// The id is the serie's index in series, so the first serie added gets 0 and the second
		// gets 1.
		serie.id = series.size() - 1;
		needsUpdate = true;
		repaint();
	}

	/*Load chart settings from XML data, then draw the chart again.*/
	public void readXMLData(Reader reader) throws IOException {
		if (xmlReader == null) xmlReader = new ChartConfigLoader(this);
		xmlReader.load(reader);
		redraw();
	}

	/**
	 * Lines of title painted at the top of the chart.
	 */
	public void setTitle(String[] title){
		this.title = title;
		redraw();
	}

	/**
	 * Pattern of java.text.DecimalFormat for the values in tooltips of series that have none.
	 */
	public void setValueFormat(String pattern){
		valueFormat = pattern;
	}

	public ToolTip getToolTip(){
		return toolTip;
	}

	public void addSerieListener(SerieListener listener){
		serieListeners.addElement(listener);
	}

	public void setLeftTitle(String text){
		setSideTitle(leftLabel, text);
	}

	public void setRightTitle(String text){
		setSideTitle(rightLabel, text);
	}

	public void setBottomTitle(String text){
		setSideTitle(bottomLabel, text);
	}

	private void setSideTitle(SideTitle side, String text){
		side.title = text;
		// Marking the title dirty makes LeftTitle render its turned image again on the next paint.
		side.dirty = true;
		redraw();
	}

	void redraw(){
		needsUpdate = true;
		repaint();
	}

	/*Tooltip lines of the values: the values, currentTitle then the values, or currentTitle alone,
	  as the tooltip type says.*/
	String[] formatValues(double[] values){
		// Example: with LABEL_AND_VALUE, values {40} and valueFormat "0.0" give {currentTitle,
		// "40.0"}; any other type gives the values alone, written by Double.toString when no
		// pattern is set.
		if (toolTip.type == ToolTip.LABEL)
			return new String[] {currentTitle};
		int first = (toolTip.type == ToolTip.LABEL_AND_VALUE) ? 1 : 0;
		String[] labels = new String[values.length + first];
		if (first == 1)
			labels[0] = currentTitle;
		for (int i = 0; i < values.length; i++)
			labels[i + first] = (valueFormat == null) ? Double.toString(values[i])
				: new DecimalFormat(valueFormat).format(values[i]);
		return labels;
	}

	/*An image to paint into, also when the chart is not on screen.*/
	public Image createImage(int width, int height){
		// Component.createImage returns null while the panel is not displayable; here a
		// BufferedImage of TYPE_INT_RGB is always made instead, starting black with no
		// transparency.
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}

	void drawBackground(Graphics g){
		// The background image is stretched to the panel's current size.
		g.drawImage(backgroundImage, 0, 0, getSize().width, getSize().height, this);
	}

	/*Copies the chart into the overlay image and returns its graphics, to paint over the copy.*/
	Graphics getOverlayGraphics(Graphics g){
		// The overlay image is remade only when it is missing or differs in size from
		// offscreenImage, which must already exist. Painting over the copy leaves the last chart
		// image itself untouched.
		if (overlayImage == null || overlayImage.getWidth(null) != offscreenImage.getWidth(null)
			|| overlayImage.getHeight(null) != offscreenImage.getHeight(null))
			overlayImage = createImage(offscreenImage.getWidth(null), offscreenImage.getHeight(null));
		Graphics overlay = overlayImage.getGraphics();
		overlay.drawImage(offscreenImage, 0, 0, null);
		return overlay;
	}

	/*Paints the floating window of window mode.*/
	void paintOverlay(Graphics g){
		if (windowMode && floatingWindow.bounds != null) {
			g.setColor(selectionColor);
			// Nothing is drawn while the chosen rectangle is null.
			Rectangle r = floatingWindow.framed ? floatingWindow.bounds : floatingWindow.innerBounds;
			if (r != null) g.drawRect(r.x, r.y, r.width, r.height);
		}
	}

	int getTitleHeight(){
		// Example: two title lines with a font height of 15 take 30 pixels, the room PieGeometry
		// leaves above the pie on top of marginTop.
		return (title == null) ? 0 : title.length * getFontMetrics(getFont()).getHeight();
	}

	/*The title lines, centred at the top of the chart.*/
	void paintTitle(Graphics g){
		if (title == null) return;
		g.setFont(getFont());
		g.setColor(getForeground());
		FontMetrics fm = g.getFontMetrics();
		int y = marginTop;
		for (int i = 0; i < title.length; i++) {
			// Each line's box ends at y, so the last line ends at marginTop plus getTitleHeight,
			// where the pie's top inset begins.
			y += fm.getHeight();
			g.drawString(title[i], (getSize().width - fm.stringWidth(title[i])) / 2, y - fm.getDescent());
		}
	}

	void paintNotice(GenericGraph graph, Graphics g){
		// The notice is spelled from symbols, whose text stays hidden: nothing is drawn.
	}

	void paintSuspended(Graphics g){
		g.drawImage(offscreenImage, 0, 0, null);
	}

	/*A resumed chart is drawn in full.*/
	void resume(){
		needsUpdate = true;
	}

	Rectangle createSelectionBox(){
		return new Rectangle();
	}

	/*Starts dragging the floating window when the press is inside it.*/
	void handleMousePressed(MouseEvent event){
		// The offset from the window's origin to the press lets a drag keep the same grab point
		// under the pointer.
		dragOffsetX = event.getX() - floatingWindow.x;
		dragOffsetY = event.getY() - floatingWindow.y;
		// Dragging starts only when the window has bounds and the press falls inside them.
		floatingWindow.dragging = floatingWindow.bounds != null
			&& floatingWindow.bounds.contains(event.getPoint());
	}

	boolean inRepeatArea(){
		// repeatArea must be set before this is called.
		return repeatArea.contains(mouseX, mouseY);
	}

	/*Keeps the pointer position inside the margins.*/
	void snapCrosshair(){
		// Example with width 500 and margins of 10: mouseX 600 becomes 490 and mouseX 2 becomes
		// 10; if the margins leave no room, the lower bound wins.
		mouseX = Math.max(marginLeft, Math.min(mouseX, getSize().width - marginRight));
		mouseY = Math.max(marginTop, Math.min(mouseY, getSize().height - marginBottom));
	}

	String[] loadLabels() throws IOException {
		// A new loader parses labelSource on every call.
		return new ChartConfigLoader(this).parseStrings(labelSource);
	}

	void prepareRepaint(){
		// Clears the pending flag and forces a full layout on the next paint.
		repaintPending = false;
		needsUpdate = true;
	}

	void svgChanged(String message){
		svg.append(message);
	}
}
