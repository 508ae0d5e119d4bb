/*
 * Turns chart drawing requests (text, lines, polygons, rectangles, bevels, gradients, pie slices,
 * circles and element wrappers) into text command messages and passes each one to a single shared
 * GenericGraph through svgChanged. setGraph must be called first: every send method checks the
 * static graph and returns false without building anything while it is null, and returns true once
 * the message has been handed off. Font-based methods share one reusable String array filled by
 * describeFont, and every fixed piece of command text is produced by running a literal through
 * xorDecode at the point of use. Multi-part commands are joined with a separator read from a
 * System property.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;

class DrawUtil {

   /**
    * Target of every message; null until setGraph runs, and while null every send method returns
    * false and sends nothing.
    */
   static private GenericGraph    graph;
   /**
    * Created lazily on the first describeFont call and then reused for every later call, so it
    * holds only the most recent font's parts.
    */
   static private String[]        fontParts;

   /**
    * Replaces the shared target for all later sends; passing null turns every send method back
    * into a no-op that returns false.
    */
   static void setGraph(GenericGraph newGraph) {
      graph = newGraph;
   }

   /**
    * Returns family, size, bold and italic in slots 0 to 3 of the shared array, so each call
    * overwrites the previous result; callers copy the slots into locals before anything else can
    * call describeFont again.
    */
   static String[] describeFont(Font fd) {
      // This saves creation of an object when we draw a piece of text.
      if (fontParts == null)
         fontParts = new String[4];
      //
      // Family name
      //
      fontParts[0] = fd.getFamily();
      // Cuts the family name at the first match of the marker; when indexOf finds none, the full
      // family name is kept.
      int paren = fontParts[0].indexOf("");
      if (paren != -1)
         fontParts[0] = fontParts[0].substring(0, paren);
      //
      // Size
      //
      fontParts[1] = Integer.toString(fd.getSize());
      //
      // Bold
      //
      fontParts[2] = (fd.isBold() ? xorDecode("") : xorDecode(""));
      //
      // Italic
      //
      fontParts[3] = (fd.isItalic() ? xorDecode("") : xorDecode(""));
      // The returned array is the shared field itself, not a copy.
      return fontParts;
   }

   /*
    * Sends a text command with position, font and color to the graph.
    * Returns false if no graph has been set.
    */
   static boolean sendLabel(String text, int x, int y, Font fd, Color c) {
      if (graph == null)
         return false;

      // The four slots are copied out at once because the array is shared and a later describeFont
      // call would overwrite them.
      String[] fdParts = describeFont(fd);
      String fdFamilyStr = fdParts[0];
      String size = fdParts[1];
      String bStr = fdParts[2];
      String iStr = fdParts[3];
      // Color components are always in 0 to 255, so each becomes a one- to three-digit decimal
      // string.
      String redStr = Integer.toString(c.getRed());
      String greenStr = Integer.toString(c.getGreen());
      String blueStr = Integer.toString(c.getBlue());
      String xStr = Integer.toString(x);
      String yStr = Integer.toString(y);
      // Field order in the message is x, y, family, size, bold flag, italic flag, red, green,
      // blue, then the raw text appended last with no escaping.
      String message = xorDecode("") + xStr + xorDecode("") + yStr + xorDecode("") + fdFamilyStr + xorDecode("") + size + xorDecode("") + bStr + xorDecode("") + iStr + xorDecode("") + redStr + "" + greenStr + ""
                       + blueStr + xorDecode("") + text;
      // All drawing output leaves this class only through svgChanged on the shared graph.
      graph.svgChanged(message);
      return true;
   }

   /*
    * Sends a text command with position, font and color to the graph.
    * Returns false if no graph has been set.
    */
   static boolean sendText(String text, int x, int y, Font fd, Color c) {
      if (graph == null)
         return false;

      String[] fdParts = describeFont(fd);
      String fdFamilyStr = fdParts[0];
      String size = fdParts[1];
      String bStr = fdParts[2];
      String iStr = fdParts[3];
      String redStr = Integer.toString(c.getRed());
      String greenStr = Integer.toString(c.getGreen());
      String blueStr = Integer.toString(c.getBlue());
      String xStr = Integer.toString(x);
      String yStr = Integer.toString(y);
      // Uses the same field order as sendLabel: position, font parts, colour components, then the
      // text.
      String message = xorDecode("") + xStr + xorDecode("") + yStr + xorDecode("") + fdFamilyStr + xorDecode("") + size + xorDecode("") + bStr + xorDecode("") + iStr + xorDecode("") + redStr + "" + greenStr + ""
                       + blueStr + xorDecode("") + text;
      graph.svgChanged(message);
      return true;
   }

   /**
    * The message carries n first, then the two endpoints (x1, y1) and (x2, y2), then the colour
    * components.
    */
   static boolean sendPolyline(int n, int x1, int y1, int x2, int y2, Color c) {
      if (graph == null)
         return false;

      String message = xorDecode("") + n + xorDecode("") + x1 + xorDecode("") + y1 + xorDecode("") + x2 + xorDecode("") + y2 + xorDecode("") + c.getRed() + "" + c.getGreen() + ""
                       + c.getBlue() + xorDecode("");
      graph.svgChanged(message);
      return true;
   }

   /**
    * Same layout as sendPolyline: n, the two endpoints, then the colour.
    */
   static boolean sendPolygon(int n, int x1, int y1, int x2, int y2, Color c) {
      if (graph == null)
         return false;

      String message = xorDecode("") + n + xorDecode("") + x1 + xorDecode("") + y1 + xorDecode("") + x2 + xorDecode("") + y2 + xorDecode("") + c.getRed() + "" + c.getGreen() + ""
                       + c.getBlue() + xorDecode("");
      graph.svgChanged(message);
      return true;
   }

   /**
    * Position, width, height and colour are written in that order into a single command.
    */
   static boolean sendRect(int x, int y, int w, int h, Color c) {
      if (graph == null)
         return false;

      String xStr = Integer.toString(x);
      String yStr = Integer.toString(y);
      String widthStr = Integer.toString(w);
      String heightStr = Integer.toString(h);
      String message = xorDecode("") + xStr + xorDecode("") + yStr + xorDecode("") + widthStr + xorDecode("") + heightStr + xorDecode("") + c.getRed() + "" + c.getGreen()
                       + "" + c.getBlue() + xorDecode("");
      graph.svgChanged(message);
      return true;
   }

   /**
    * Same field order as sendRect, wrapped in its own command text.
    */
   static boolean sendFilledRect(int x, int y, int w, int h, Color c) {
      if (graph == null)
         return false;

      String xStr = Integer.toString(x);
      String yStr = Integer.toString(y);
      String widthStr = Integer.toString(w);
      String heightStr = Integer.toString(h);
      String message = xorDecode("") + xStr + xorDecode("") + yStr + xorDecode("") + widthStr + xorDecode("") + heightStr + xorDecode("") + c.getRed() + "" + c.getGreen() + ""
                       + c.getBlue() + xorDecode("");
      graph.svgChanged(message);
      return true;
   }

   /**
    * Emits one message holding a rectangle followed by four edge lines, with the colour of each
    * edge picked from c.brighter() and c.darker() according to up.
    */
   static boolean sendBevel(int x, int y, int width, int height, Color c, boolean up) {
      if (graph == null)
         return false;

      Color brighter = c.brighter();
      Color darker = c.darker();
      //
      String sep = System.getProperty(xorDecode(""));
      // The rectangle is one pixel smaller than width and height. For x=10, y=20, width=5,
      // height=4 it spans 4 by 3, while the edges below reach right=14 and bottom=23.
      int rectWidth = width - 1;
      int rectHeight = height - 1;
      //
      // draw inside of rectangle
      //
      StringBuffer buf;
      // A raised bevel fills with c itself; a sunken one fills with the darker shade.
      if (up) {
         buf = new StringBuffer(xorDecode(""));
         buf.append(x);
         buf.append(xorDecode(""));
         buf.append(y);
         buf.append(xorDecode(""));
         buf.append(rectWidth);
         buf.append(xorDecode(""));
         buf.append(rectHeight);
         buf.append(xorDecode(""));
         buf.append(c.getRed());
         buf.append("");
         buf.append(c.getGreen());
         buf.append("");
         buf.append(c.getBlue());
         buf.append(xorDecode(""));
      } else { // not up
         buf = new StringBuffer(xorDecode(""));
         buf.append(x);
         buf.append(xorDecode(""));
         buf.append(y);
         buf.append(xorDecode(""));
         buf.append(rectWidth);
         buf.append(xorDecode(""));
         buf.append(rectHeight);
         buf.append(xorDecode(""));
         buf.append(darker.getRed());
         buf.append("");
         buf.append(darker.getGreen());
         buf.append("");
         buf.append(darker.getBlue());
         buf.append(xorDecode(""));
      }
      String rectCmd = buf.toString();
      String message = rectCmd + sep;
      //
      // draw inside lines
      //
      int left = x;
      int top = y;
      // Last pixel column and row covered by the bevel, hence the minus one: x + width - 1.
      int right = x + width - 1;
      int bottom = y + height - 1;
      Color upperLeft = null;
      Color lowerLeft = null;
      Color upperRight = null;
      Color lowerRight = null;
      //
      if (up) {
         upperLeft = brighter;
         lowerLeft = brighter;
         upperRight = darker;
         lowerRight = darker;
      } else {
         upperLeft = darker;
         lowerLeft = darker;
         upperRight = brighter;
         lowerRight = brighter;
      }
      //
      // top -- from left to right
      //
      buf = new StringBuffer(xorDecode(""));
      buf.append(left);
      buf.append(xorDecode(""));
      buf.append(top);
      buf.append(xorDecode(""));
      buf.append(right);
      buf.append(xorDecode(""));
      buf.append(top);
      buf.append(xorDecode(""));
      buf.append(upperLeft.getRed());
      buf.append("");
      buf.append(upperLeft.getGreen());
      buf.append("");
      buf.append(upperLeft.getBlue());
      buf.append(xorDecode(""));
      buf.append(sep);
      String line = buf.toString();
      message += line;
      //
      // left side -- from top to bottom
      //
      buf = new StringBuffer(xorDecode(""));
      buf.append(left);
      buf.append(xorDecode(""));
      buf.append(top);
      buf.append(xorDecode(""));
      buf.append(left);
      buf.append(xorDecode(""));
      buf.append(bottom);
      buf.append(xorDecode(""));
      buf.append(lowerLeft.getRed());
      buf.append("");
      buf.append(lowerLeft.getGreen());
      buf.append("");
      buf.append(lowerLeft.getBlue());
      buf.append(xorDecode(""));
      buf.append(sep);
      line = buf.toString();
      message += line;
      //
      // right side -- from top to bottom
      //
      buf = new StringBuffer(xorDecode(""));
      buf.append(right);
      buf.append(xorDecode(""));
      buf.append(top);
      buf.append(xorDecode(""));
      buf.append(right);
      buf.append(xorDecode(""));
      buf.append(bottom);
      buf.append(xorDecode(""));
      buf.append(upperRight.getRed());
      buf.append("");
      buf.append(upperRight.getGreen());
      buf.append("");
      buf.append(upperRight.getBlue());
      buf.append(xorDecode(""));
      buf.append(sep);
      line = buf.toString();
      message += line;
      //
      // bottom -- from left to right
      //
      buf = new StringBuffer(xorDecode(""));
      buf.append(left);
      buf.append(xorDecode(""));
      buf.append(bottom);
      buf.append(xorDecode(""));
      buf.append(right);
      buf.append(xorDecode(""));
      buf.append(bottom);
      buf.append(xorDecode(""));
      buf.append(lowerRight.getRed());
      buf.append("");
      buf.append(lowerRight.getGreen());
      buf.append("");
      buf.append(lowerRight.getBlue());
      buf.append(xorDecode(""));
      line = buf.toString();
      message += line;
      //
      graph.svgChanged(message);
      return true;
   }

   static boolean sendStrokedRect(int x, int y, int w, int h, int left, int right, Color c, boolean up) {
      if (graph == null)
         return false;

      // The direction text written into the command depends only on up.
      String direction = (up ? xorDecode("") : "");
      String xStr = Integer.toString(x);
      String yStr = Integer.toString(y);
      String widthStr = Integer.toString(w);
      String heightStr = Integer.toString(h);
      // left and right are appended after the colour as two extra values; they do not change the
      // position or size written earlier.
      String message = xorDecode("") + direction + xorDecode("") + xStr + xorDecode("") + yStr + xorDecode("") + widthStr + xorDecode("") + heightStr + xorDecode("") + c.getRed() + "" + c.getGreen()
                       + "" + c.getBlue() + xorDecode("") + left + "" + right + xorDecode("");
      graph.svgChanged(message);
      return true;
   }

   /**
    * Writes every (x, y) pair of the arrays into one point list; yPoints must be at least as long
    * as xPoints or indexing throws ArrayIndexOutOfBoundsException.
    */
   static boolean sendPolyLine(int[] xPoints, int[] yPoints, boolean fill, Color c) {
      if (graph == null)
         return false;

      String xStr = "";
      boolean again = true;
      // again is never set to false, so the loop ends only through the break once lcv reaches
      // xPoints.length; with zero points the list is left with no pairs.
      for (int lcv = 0; again; lcv++) {
         if (lcv >= xPoints.length)
            break;
         // Each pair gets a trailing space; trim then removes the space after the last pair. For
         // {1,2} and {3,4} the pairs 1 and 3, then 2 and 4, are written in that order.
         xStr = xStr + xPoints[lcv] + "" + yPoints[lcv] + " ";
      }
      xStr = xStr.trim();
      String red = Integer.toString(c.getRed());
      String green = Integer.toString(c.getGreen());
      String blue = Integer.toString(c.getBlue());
      String colorStr;
      // fill picks which of the two colour wrappers surrounds the same red, green and blue values.
      if (fill)
         colorStr = xorDecode("") + red + "" + green + "" + blue + xorDecode("");
      else
         colorStr = xorDecode("") + red + "" + green + "" + blue + xorDecode("");
      String message = xorDecode("") + xStr + xorDecode("") + colorStr + xorDecode("");
      graph.svgChanged(message);
      return true;
   }

   /**
    * Same point-list building as sendPolyLine, indexed by x.length, so y must have at least as
    * many entries as x.
    */
   static boolean sendPolygonPoints(int[] x, int y[], Color c) {
      if (graph == null)
         return false;

      String xStr = "";
      boolean again = true;
      for (int lcv = 0; again; lcv++) {
         if (lcv >= x.length)
            break;
         xStr = xStr + x[lcv] + "" + y[lcv] + " ";
      }
      xStr = xStr.trim();
      String red = Integer.toString(c.getRed());
      String green = Integer.toString(c.getGreen());
      String blue = Integer.toString(c.getBlue());
      // The point list comes before the colour, and the command has no fill choice.
      String message = xorDecode("") + xStr + xorDecode("") + red + "" + green + "" + blue + xorDecode("");
      graph.svgChanged(message);
      return true;
   }

   /**
    * Measures the text with the AWT font metrics and centres it within amountX, then hands the
    * result to sendAnnotatedText with anchor and refID text built here and a start value of 50.
    */
   static boolean sendCenteredText(String text, int x, int y, int amountX, Font fd, Color c) {
      if (graph == null)
         return false;

      Toolkit tk = Toolkit.getDefaultToolkit();
      FontMetrics fm = tk.getFontMetrics(fd);
      // baseline adds the font's maximum ascent to x.
      int baseline = x + fm.getMaxAscent();
      int textLength = fm.stringWidth(text);
      int spare = amountX - textLength;
      // With amountX 100 and a measured width of 40, spare is 60 and left is 30, so xPos is y + 30
      // and right is y + 70; text wider than amountX makes spare negative and moves xPos below y.
      int left = spare / 2;
      int xPos = y + left;
      int right = xPos + textLength;
      // The arguments are passed in the order baseline, right, baseline, xPos, which fill x1, x2,
      // y1 and y2 of sendAnnotatedText.
      sendAnnotatedText(text, baseline, right, baseline, xPos, fd, c, xorDecode(""), 50, xorDecode(""));
      // Returns true whatever sendAnnotatedText returns.
      return true;
   }

   /**
    * Builds a multi-line text command ending in sep on each line: an opening line, a coordinate
    * line with the anchor, a font and colour line tagged with refID, an anchor and start line, the
    * text itself, and two closing lines.
    */
   static boolean sendAnnotatedText(String str, int x1, int x2, int y1, int y2, Font fd, Color c, String textAnchor, int start, String refID) {
      if (graph == null)
         return false;

      //
      String sep = System.getProperty(xorDecode(""));
      //
      String message = xorDecode("") + sep;
      // x1 and x2 are joined by the literal, then a space, then y1 and y2 joined the same way.
      String line = xorDecode("") + textAnchor + xorDecode("") + x1 + "" + x2 + " " + y1 + "" + y2 + xorDecode("") + sep;
      message += line;
      message += xorDecode("") + sep;
      String[] fdParts = describeFont(fd);
      String fdFamilyStr = fdParts[0];
      String size = fdParts[1];
      String bStr = fdParts[2];
      String iStr = fdParts[3];
      String redStr = Integer.toString(c.getRed());
      String greenStr = Integer.toString(c.getGreen());
      String blueStr = Integer.toString(c.getBlue());
      // Font parts come from the shared describeFont array and are copied into locals first, as in
      // the other text methods.
      line = xorDecode("") + refID + xorDecode("") + fdFamilyStr + xorDecode("") + size + xorDecode("") + xorDecode("") + bStr + xorDecode("") + iStr + xorDecode("") + redStr + "" + greenStr + ""
             + blueStr + xorDecode("") + sep;
      message += line;
      line = xorDecode("") + textAnchor + xorDecode("") + start + xorDecode("") + sep;
      message += line;
      // str is appended raw, with no escaping, on its own line.
      line = xorDecode("") + str + sep;
      message += line;
      message += xorDecode("") + sep;
      message += xorDecode("") + sep;
      graph.svgChanged(message);
      return true;
   }

   /**
    * Places text along a vertical run measured from the right edge of the graph, centring it
    * within amountX along that run.
    */
   static boolean sendRightAlignedText(String text, int x, int y, int amountX, Font fd, Color c) {
      if (graph == null)
         return false;

      Toolkit tk = Toolkit.getDefaultToolkit();
      FontMetrics fm = tk.getFontMetrics(fd);
      // For a graph width of 400, x of 20 and a maximum ascent of 12, newX is 400 - 20 - 12 = 368.
      int newX = graph.getSize().width - x - fm.getMaxAscent();
      int textLength = fm.stringWidth(text);
      int spare = amountX - textLength;
      // left is centred from y. With y 10, amountX 100 and a text width of 40 it is 10 + 30 = 40,
      // and right is 80.
      int left = y + spare / 2;
      int right = left + textLength;
      //
      String sep = System.getProperty(xorDecode(""));
      StringBuffer buf;
      buf = new StringBuffer(xorDecode(""));
      buf.append(sep);
      String line = buf.toString();
      String message = line;
      // The point pair (newX, left) and (newX, right) shares one x value, so the run is vertical.
      buf = new StringBuffer(xorDecode(""));
      buf.append(newX);
      buf.append("");
      buf.append(left);
      buf.append(" ");
      buf.append(newX);
      buf.append("");
      buf.append(right);
      buf.append(xorDecode(""));
      buf.append(sep);
      line = buf.toString();
      message += line;
      buf = new StringBuffer(xorDecode(""));
      buf.append(sep);
      line = buf.toString();
      message += line;
      //
      String[] fdParts = describeFont(fd);
      String fdFamilyStr = fdParts[0];
      String size = fdParts[1];
      String bStr = fdParts[2];
      String iStr = fdParts[3];
      String redStr = Integer.toString(c.getRed());
      String greenStr = Integer.toString(c.getGreen());
      String blueStr = Integer.toString(c.getBlue());
      buf = new StringBuffer(xorDecode(""));
      buf.append(fdFamilyStr);
      buf.append(xorDecode(""));
      buf.append(size);
      buf.append(xorDecode(""));
      buf.append(xorDecode(""));
      buf.append(bStr);
      buf.append(xorDecode(""));
      buf.append(iStr);
      buf.append(xorDecode(""));
      buf.append(redStr);
      buf.append("");
      buf.append(greenStr);
      buf.append("");
      buf.append(blueStr);
      buf.append(xorDecode(""));
      buf.append(sep);
      line = buf.toString();
      message += line;
      buf = new StringBuffer(xorDecode(""));
      buf.append(sep);
      line = buf.toString();
      message += line;
      // The text line is appended raw and followed by sep, like every other line of this message.
      buf = new StringBuffer(xorDecode(""));
      buf.append(text);
      buf.append(sep);
      line = buf.toString();
      message += line;
      buf = new StringBuffer(xorDecode(""));
      buf.append(sep);
      line = buf.toString();
      message += line;
      buf = new StringBuffer(xorDecode(""));
      buf.append(sep);
      line = buf.toString();
      message += line;
      graph.svgChanged(message);
      return true;
   }

   /**
    * Centres text horizontally within amountX along a level run placed above y by the font's
    * maximum descent, in the same multi-line layout as sendRightAlignedText.
    */
   static boolean sendBaselineText(String text, int x, int y, int amountX, Font fd, Color c) {
      if (graph == null)
         return false;
      Toolkit tk = Toolkit.getDefaultToolkit();
      FontMetrics fm = tk.getFontMetrics(fd);
      int textLength = fm.stringWidth(text);
      int spare = amountX - textLength;
      int left = spare / 2;
      int xPos = x + left;
      int right = xPos + textLength;
      // With x 0, amountX 100 and a text width of 40, xPos is 30 and right is 70; with y 50 and a
      // descent of 4, lowerY is 46.
      int lowerY = y - fm.getMaxDescent();
      //
      String sep = System.getProperty(xorDecode(""));
      StringBuffer buf = new StringBuffer(xorDecode(""));
      buf.append(sep);
      String line = buf.toString();
      String message = line;
      // Both points use lowerY, so the run from (xPos, lowerY) to (right, lowerY) is horizontal.
      buf = new StringBuffer(xorDecode(""));
      buf.append(xPos);
      buf.append("");
      buf.append(lowerY);
      buf.append(" ");
      buf.append(right);
      buf.append("");
      buf.append(lowerY);
      buf.append(xorDecode(""));
      buf.append(sep);
      line = buf.toString();
      message += line;
      buf = new StringBuffer(xorDecode(""));
      buf.append(sep);
      line = buf.toString();
      message += line;
      //
      String[] fdParts = describeFont(fd);
      String fdFamilyStr = fdParts[0];
      String size = fdParts[1];
      String bStr = fdParts[2];
      String iStr = fdParts[3];
      String redStr = Integer.toString(c.getRed());
      String greenStr = Integer.toString(c.getGreen());
      String blueStr = Integer.toString(c.getBlue());
      buf = new StringBuffer(xorDecode(""));
      buf.append(fdFamilyStr);
      buf.append(xorDecode(""));
      buf.append(size);
      buf.append(xorDecode(""));
      buf.append(xorDecode(""));
      buf.append(bStr);
      buf.append(xorDecode(""));
      buf.append(iStr);
      buf.append(xorDecode(""));
      buf.append(redStr);
      buf.append("");
      buf.append(greenStr);
      buf.append("");
      buf.append(blueStr);
      buf.append(xorDecode(""));
      buf.append(sep);
      line = buf.toString();
      message += line;
      buf = new StringBuffer(xorDecode(""));
      buf.append(sep);
      line = buf.toString();
      message += line;
      //
      buf = new StringBuffer(xorDecode(""));
      buf.append(text);
      buf.append(sep);
      line = buf.toString();
      message += line;
      //
      buf = new StringBuffer(xorDecode(""));
      buf.append(sep);
      line = buf.toString();
      message += line;
      buf = new StringBuffer(xorDecode(""));
      buf.append(sep);
      line = buf.toString();
      message += line;
      graph.svgChanged(message);
      return true;
   }

   /**
    * Sends a gradient definition running from c1 to c2, followed by a rectangle covering bounds,
    * in one message.
    */
   static boolean sendShadedRect(Color c1, final Color c2, Rectangle bounds, int dir) {
      if (graph == null)
         return false;
      String gradX1 = null, gradY1 = null;
      String gradX2 = null, gradY2 = null;

      // gradient direction selects the gradient vector coordinates
      switch (dir) {
         case 0:
            gradX1 = xorDecode("");
            gradY1 = xorDecode("");
            gradX2 = xorDecode("");
            gradY2 = xorDecode("");
            break;
         case 1:
            gradX1 = xorDecode("");
            gradY1 = xorDecode("");
            gradX2 = xorDecode("");
            gradY2 = xorDecode("");
            break;
         case 2:
            gradX1 = xorDecode("");
            gradY1 = xorDecode("");
            gradX2 = xorDecode("");
            gradY2 = xorDecode("");
            break;
         case 3:
            gradX1 = xorDecode("");
            gradY1 = xorDecode("");
            gradX2 = xorDecode("");
            gradY2 = xorDecode("");
            break;
      }

      String sep = System.getProperty(xorDecode(""));
      StringBuffer buf = new StringBuffer(xorDecode(""));
      buf.append(sep);

      buf.append(xorDecode(""));
      buf.append(gradX1);
      buf.append(xorDecode(""));
      buf.append(gradY1);
      buf.append(xorDecode(""));
      buf.append(gradX2);
      buf.append(xorDecode(""));
      buf.append(gradY2);
      buf.append(xorDecode(""));
      buf.append(sep);

      // The first colour entry uses c1 and the second uses c2, so swapping the two arguments
      // reverses the gradient.
      buf.append(xorDecode(""));
      buf.append(c1.getRed());
      buf.append("");
      buf.append(c1.getGreen());
      buf.append("");
      buf.append(c1.getBlue());
      buf.append(xorDecode(""));
      buf.append(sep);

      buf.append(xorDecode(""));
      buf.append(c2.getRed());
      buf.append("");
      buf.append(c2.getGreen());
      buf.append("");
      buf.append(c2.getBlue());
      buf.append(xorDecode(""));
      buf.append(sep);

      buf.append(xorDecode(""));
      buf.append(sep);

      buf.append(xorDecode(""));
      buf.append(sep);

      //
      buf.append(xorDecode(""));
      buf.append(bounds.x);
      buf.append(xorDecode(""));
      buf.append(bounds.y);
      buf.append(xorDecode(""));
      buf.append(bounds.width);
      buf.append(xorDecode(""));
      buf.append(bounds.height);
      buf.append(xorDecode(""));
      buf.append(sep);
      graph.svgChanged(buf.toString());
      return true;
   }

   /**
    * Wraps an element in a transform built from translation, rotation and scale, with an optional
    * link and an optional tooltip.
    */
   static boolean sendElementTag(String link, String toolTip, int translateX, int translateY, int rotation, int scale) {
      if (graph == null)
         return false;

      // A null link or tooltip contributes nothing; otherwise the value is placed between its
      // opening and closing command text.
      String linkStr = (link == null ? "" : xorDecode("") + link + xorDecode(""));
      String toolTipStr = (toolTip == null ? "" : xorDecode("") + toolTip + xorDecode("") + xorDecode(""));
      String message = linkStr
                       + xorDecode("") + translateX + xorDecode("") + translateY
                       + xorDecode("") + rotation + xorDecode("") + scale
                       + xorDecode("") + toolTipStr
                       + xorDecode("");
      // The closing part of the link is appended only when its opening part was written, so the
      // two always come as a pair.
      if (link != null)
         message += xorDecode("");
      graph.svgChanged(message);
      return true;
   }

   /**
    * Builds an elliptical arc for a pie slice from the bounding box and the start and extent
    * angles, given in degrees, with optional link and tooltip wrappers.
    */
   static boolean sendPie(String link, String toolTip, int x, int y, int width, int height, int start, int extent, Color c) {
      if (graph == null)
         return false;

      int large = 0; // extent exceeds 180 degrees
      int sweep = 0; // clockwise or not
      //
      int end = start + extent;
      // end - start equals extent, so large is 1 only when extent exceeds 180; sweep stays 0 for
      // every slice.
      if (end - start > 180)
         large = 1;

      double radiusX = width / 2.0;
      double radiusY = height / 2.0;
      double xCenter = (x + radiusX);
      double yCenter = (y + radiusY);
      // Degrees become radians here, and sine is subtracted because screen y grows downward. For
      // x=0, y=0, width=100, height=100 and start 0, the centre is (50, 50) and the start point is
      // (100, 50).
      double startX = xCenter + (radiusX * Math.cos((start * Math.PI) / 180));
      double startY = yCenter - (radiusY * Math.sin((start * Math.PI) / 180));
      // With extent 90 the end angle is 90, giving an end point at about (50, 0); cos of pi/2 is
      // not exactly zero, so endX is a double very close to 50.
      double endX = xCenter + (radiusX * Math.cos((end * Math.PI) / 180));
      double endY = yCenter - (radiusY * Math.sin((end * Math.PI) / 180));

      String linkStr = (link == null ? "" : xorDecode("") + link + xorDecode(""));
      String toolTipStr = (toolTip == null ? "" : xorDecode("") + toolTip + xorDecode("") + xorDecode(""));
      // The centre, the start point, the radii, the two flags with the end point, and then the
      // colour are appended in that order, with the doubles in Java's default decimal form.
      String message = linkStr
                       + xorDecode("") + xCenter + "" + yCenter +
                       xorDecode("") + startX + "" + startY
                       + xorDecode("") + radiusX + "" + radiusY
                       + xorDecode("") + large + "" + sweep + " " + endX + "" + endY
                       + xorDecode("") + c.getRed()
                       + "" + c.getGreen()
                       + "" + c.getBlue() + xorDecode("")
                       + toolTipStr
                       + xorDecode("");
      // The link is closed only when it was opened at the top of the message.
      if (link != null)
         message += xorDecode("");
      graph.svgChanged(message);
      return true;
   }

   /**
    * scale is written twice, once for each axis, so the circle is scaled the same way horizontally
    * and vertically.
    */
   static boolean sendCircle(String link, String toolTip, int translateX, int translateY, int scale) {
      if (graph == null)
         return false;

      String linkStr = (link == null ? "" : xorDecode("") + link + xorDecode(""));
      String toolTipStr = (toolTip == null ? "" : xorDecode("") + toolTip + xorDecode("") + xorDecode(""));
      String message = linkStr
                       + xorDecode("") + translateX + xorDecode("") + translateY
                       + xorDecode("") + scale + xorDecode("") + scale
                       + xorDecode("") + toolTipStr
                       + xorDecode("");
      // As in sendElementTag, the link's closing part is added only for a non-null link.
      if (link != null)
         message += xorDecode("");
      graph.svgChanged(message);
      return true;
   }

   // XORs each character with a repeating five-value key; strings of
   // length one or less are returned unchanged.
   private static String xorDecode(String s) {
      // Works on a copy of the characters, so the argument string is left unchanged.
      char[] cip = s.toCharArray();
      // 111 = 0x6f, 3 = 0x03, 76 = 0x4c, 87 = 0x57, 99 = 0x63
      int n = 0;
      n = cip.length;
      // Because x ^ k ^ k == x, running the result through this method again gives back the input.
      if (cip.length > 1) {
         for (int i = 0; i < n; i++) {
            int keyint = 0;
            // The key index is the position mod 5: position 7 gives 7 % 5 = 2, so key 76.
            switch (i % 5) {
               case 0:
                  keyint = 111;
                  break;
               case 1:
                  keyint = 3;
                  break;
               case 2:
                  keyint = 76;
                  break;
               case 3:
                  keyint = 87;
                  break;
               default:
                  keyint = 99;
                  break;
            }
            // Every key is below 128, so XOR changes only the low seven bits and each result is
            // still a valid char.
            cip[i] ^= keyint;
         }
      }
      return new String(cip);
   }

}
