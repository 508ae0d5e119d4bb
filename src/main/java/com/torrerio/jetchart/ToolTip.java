/*
 * Draws tooltip boxes for chart points. Callers queue entries with addEntry, and each paint call
 * measures, places and draws every queued entry, then empties its slot, so the queue is used up.
 * Within one paint call, every box after the first is placed gap pixels below the previous one, or
 * to its left when leftAligned, using lastRect. With multipleEnabled on a non-vertical graph,
 * entries are first sorted and the stack is centered in the graph. Otherwise the first box sits
 * beside its point and flips sides when it would leave the graph.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class ToolTip extends Note {

  private GenericGraph graph;
  private Color pointerColor;
  private int tipWidth;
  private int tipHeight;
  private Rectangle lastRect;
  private Rectangle currentRect;
  /**
   * Pixels between stacked boxes; setGap keeps it at least 1.
   */
  private int gap = 6;
  private boolean matchingBorderEnabled;
  /**
   * When true, the box sits above its point, with the pointer on its horizontal edge, and boxes
   * stack right to left. When false, the box sits right of the point, with the pointer on its left
   * edge, and boxes stack top to bottom.
   */
  boolean leftAligned;
  boolean multipleEnabled;
  boolean enabled;
  boolean autoSnap;
  int delay;
  boolean timerEnabled;
  String label;
  int type;
  /**
   * Values for setType, which stores any int without checking.
   */
  public static final int VALUE = 0;
  public static final int LABEL_AND_VALUE = 1;
  public static final int LABEL = 2;

  /**
   * Pointer styles for setPointerType, which replaces out-of-range values with ARROW.
   */
  public static final int ARROW = 0;
  public static final int LINE = 1;
  public static final int NONE = 2;
  private int pointerType;

  /**
   * Fixed queue of 30 slots. addEntry fills the first free slot and paint clears each slot it
   * draws, so occupied slots form a prefix, which countEntries relies on.
   */
  Entry entries[];

  ToolTip(GenericGraph graph) {
    pointerType = ARROW;
    pointerColor = Color.black;
    delay = 500;
    entries = new Entry[30];

    this.graph = graph;
    background = new Color(153, 255, 204);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setTimerEnabled(boolean timerEnabled) {
    this.timerEnabled = timerEnabled;
  }

  /**
   * Delays below 100 are raised to 100.
   */
  public void setDelay(int delay) {
    if (delay < 100) {
      delay = 100;
    }
    this.delay = delay;
  }

  public void setMultipleEnabled(boolean multipleEnabled) {
    this.multipleEnabled = multipleEnabled;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setPointerType(int pointerType) {
    if (pointerType < ARROW || pointerType > NONE) {
      pointerType = ARROW;
    }
    this.pointerType = pointerType;
  }

  public void setPointerColor(Color color) {
    pointerColor = color;
  }

  public void setGap(int gap) {
    if (gap < 1) {
      gap = 1;
    }
    this.gap = gap;
  }

  public void setMatchingBorderEnabled(boolean matchingBorderEnabled) {
    this.matchingBorderEnabled = matchingBorderEnabled;
  }

  /**
   * When all 30 slots are taken, the entry is dropped without notice.
   */
  void addEntry(String[] texts, int x, int y, Color color) {
    for (int i = 0; i < entries.length; i++) {
      if (entries[i] == null) {
        entries[i] = new Entry(this, texts, x, y, color);
        return;
      }
    }

  }

  /**
   * Copies the text and position into the lines, posX and posY fields inherited from Note.
   */
  void setEntryFields(String[] texts, int x, int y) {
    lines = texts;
    posX = x;
    posY = y;
  }

  // counts the entries up to the first empty slot
  int countEntries() {
    int count = 0;
    for (int i = 0; i < entries.length; i++) {
      if (entries[i] == null) {
        return count;
      }
      count++;
    }

    return count;
  }

  /**
   * Empties every slot, including any past a null slot.
   */
  void clearEntries() {
    for (int i = 0; i < entries.length; i++) {
      entries[i] = null;
    }

  }

  /**
   * Sets tipWidth to the widest non-null line plus 6, and tipHeight to one line height (max ascent
   * + max descent + leading) per non-null line plus 4. Two lines with ascent 10, descent 3,
   * leading 1 and widest width 50 give 56 by 32. Null lines take no space.
   */
  private void measureEntry(FontMetrics fontmetrics, String texts[]) {
    tipWidth = 0;
    tipHeight = 0;
    for (int i = 0; i < texts.length; i++) {
      if (texts[i] != null) {
        tipWidth = Math.max(fontmetrics.stringWidth(texts[i]), tipWidth);
        tipHeight += fontmetrics.getMaxAscent() + fontmetrics.getMaxDescent()
            + fontmetrics.getLeading();
      }
    }

    // padding around the text
    tipHeight += 4;
    tipWidth += 6;
  }

  /**
   * Sums the box widths of the first count entries, computed as in measureEntry, plus gap between
   * neighbours. Widths 40, 50 and 30 with gap 6 give 46+56+36+12 = 150.
   */
  private int measureWidth(FontMetrics fontmetrics, int count) {
    int total = 0;
    for (int k = 0; k < count; k++) {
      String texts[] = entries[k].lines;
      int maxWidth = 0;
      for (int line = 0; line < texts.length; line++) {
        if (texts[line] != null) {
          maxWidth = Math.max(fontmetrics.stringWidth(texts[line]), maxWidth);
        }
      }

      total += maxWidth + 6;
      if (k < count - 1) {
        total += gap;
      }
    }

    return total;
  }

  /**
   * Height counterpart of measureWidth: box heights plus gap between neighbours give the height of
   * the stacked column.
   */
  private int measureHeight(FontMetrics fontmetrics, int count) {
    int total = 0;
    for (int k = 0; k < count; k++) {
      String texts[] = entries[k].lines;
      int entryHeight = 0;
      for (int line = 0; line < texts.length; line++) {
        if (texts[line] != null) {
          entryHeight += fontmetrics.getMaxAscent() + fontmetrics.getMaxDescent()
              + fontmetrics.getLeading();
        }
      }

      total += entryHeight + 4;
      if (k < count - 1) {
        total += gap;
      }
    }

    return total;
  }

  /**
   * Orders the first count entries to match the stacking direction in paint: ascending y when not
   * leftAligned, so the topmost point gets the top box; descending x when leftAligned, so the
   * rightmost point gets the rightmost box. Slot j keeps the best entry so far, and any later
   * entry that beats it is swapped in.
   */
  private void sortEntries(int count) {
    for (int j = 0; j < count - 1; j++) {
      Entry entry = entries[j];
      int key = !leftAligned ? entry.y : entry.x;
      for (int k = j + 1; k < count; k++) {
        Entry other = entries[k];
        int otherKey = !leftAligned ? other.y : other.x;
        if (!leftAligned ? otherKey < key : otherKey > key) {
          entries[k] = null;
          entries[j] = other;
          entries[k] = entry;
          key = otherKey;
          entry = entries[j];
        }
      }

    }

  }

  void paint(Graphics g) {
    // Reset so that the first entry of this call is placed from its point and not stacked after a
    // box from an earlier paint.
    currentRect = null;
    lastRect = null;
    int count = countEntries();
    if (multipleEnabled) {
      sortEntries(count);
    }

    g.setFont(font);

    FontMetrics fontmetrics = g.getFontMetrics(font);
    int width = graph.getSize().width;
    int height = graph.getSize().height;
    int totalWidth = 0;
    int totalHeight = 0;
    // Only one total is needed: column height when stacking downward, row width when stacking
    // leftward.
    if (!leftAligned && count != 0) {
      totalHeight = measureHeight(fontmetrics, count);
    } else if (leftAligned && count != 0) {
      totalWidth = measureWidth(fontmetrics, count);
    }
    for (int index = 0; index < count; index++) {
      boolean flipX = false;
      boolean flipY = false;

      Entry entry = entries[index];
      String texts[] = entry.lines;
      // Updates tipWidth and tipHeight for this entry; every step below uses them.
      measureEntry(fontmetrics, texts);
      int pointX = entry.x;
      int pointY = entry.y;
      int tipX = 0;
      int tipY = 0;
      // tipY normally marks the box's bottom edge, with the box top at tipY - tipHeight. The
      // distance from point to box is 20 pixels for multiple tips on a non-vertical graph,
      // otherwise 10.
      int distance = !graph.vertical && multipleEnabled ? 20 : 10;
      if (!leftAligned) {
        tipX = pointX + distance;
        if (!graph.vertical && multipleEnabled) {
          if (lastRect == null) {
            // Centers the column: tipY is the first box's bottom, so its top lands at (height -
            // totalHeight) / 2. For example, height 300, totalHeight 100 and tipHeight 32 give top
            // 100 and tipY 132. Later boxes keep tipY 0 here and are placed by the stacking step.
            tipY = (height - totalHeight) / 2 + tipHeight;
          }
        } else {
          tipY = pointY - 4;
        }
      } else {
        tipY = pointY - distance;
        if (!graph.vertical && multipleEnabled) {
          if (lastRect == null) {
            // Centers the row with the first box at its right end. Width 400, totalWidth 150 and
            // tipWidth 56 give tipX 219, so the row spans 125 to 275.
            tipX = (width + totalWidth) / 2 - tipWidth;
          }
        } else {
          tipX = pointX;
        }
      }
      // Triggers when the box would pass the right edge; for example, width 400, pointX 380,
      // distance 10 and tipWidth 56 give 446 > 400. Without leftAligned, tipX becomes pointX -
      // distance, and flipX makes drawing treat tipX as the box's right edge. Single or vertical
      // leftAligned tips end at the point.
      if (pointX + distance + tipWidth > width) {
        if (leftAligned && (!multipleEnabled || multipleEnabled
            && graph.vertical)) {
          tipX = pointX - tipWidth;
        } else if (!leftAligned) {
          tipX = pointX - distance;
        }
        flipX = true;
      }
      // When the box would pass the top, it moves below the point. Without leftAligned, its top
      // goes 4 pixels below the point. With leftAligned, tipY = pointY + distance, and flipY makes
      // drawing treat tipY as the top edge.
      if (tipY - tipHeight < 0) {
        if (!leftAligned
            && (!multipleEnabled || multipleEnabled && graph.vertical)) {
          tipY = pointY + 4 + tipHeight;
        } else if (leftAligned) {
          tipY = pointY + distance;
        }
        flipY = true;
      }

      // currentRect records the box before any flipX shift, and it becomes lastRect for the next
      // entry.
      currentRect = new Rectangle(tipX, tipY - tipHeight, tipWidth, tipHeight);
      // An entry after the first drops its point-based position and goes gap pixels below the
      // previous box, or to its left when leftAligned.
      if (lastRect != null) {
        if (!leftAligned) {
          tipY = lastRect.y + lastRect.height + gap + tipHeight;
          currentRect.y = tipY - tipHeight;
        } else {
          tipX = lastRect.x - gap - tipWidth;
          currentRect.x = tipX;
        }
      }
      lastRect = currentRect;

      // box and pointer
      if (pointerEnabled) {
        g.setColor(background);
        // The arrow and the box are one polygon: point, base start, four box corners, base end.
        // Filling and outlining it gives a single shape, and flipX mirrors the box to the left of
        // tipX.
        if (pointerType == ARROW) {
          // The arrow base sits on the box's near vertical edge, tipHeight/5 either side of its
          // middle; tipHeight 32 gives tipY - 22 to tipY - 10.
          int arrowTop = tipY - tipHeight / 2 - tipHeight / 5;
          int arrowBottom = tipY - tipHeight / 2 + tipHeight / 5;
          // For leftAligned, the base lies on the horizontal edge at tipY, tipWidth/7 either side
          // of its center.
          int arrowLeft = tipX + tipWidth / 2 - tipWidth / 7;
          int arrowRight = tipX + tipWidth / 2 + tipWidth / 7;

          int[] xs = null;
          int[] ys = null;

          if (!leftAligned) {
            xs = new int[] {pointX, tipX, tipX, tipX + (flipX ? -tipWidth : tipWidth),
                tipX + (flipX ? -tipWidth : tipWidth), tipX, tipX };
            ys = new int[] {pointY, arrowTop, tipY - tipHeight, tipY - tipHeight, tipY, tipY,
                arrowBottom};
          } else {
            xs = new int[] {pointX, arrowLeft, tipX, tipX, tipX + tipWidth,
                tipX + tipWidth, arrowRight};
            ys = new int[] {pointY, tipY, tipY, tipY + (flipY ? tipHeight : -tipHeight),
                tipY + (flipY ? tipHeight : -tipHeight), tipY, tipY};
          }

          g.fillPolygon(xs, ys, xs.length);
          if (borderEnabled) {
            g.setColor(Color.black);
            g.drawPolygon(xs, ys, xs.length);
          }
        }
        if (pointerType == LINE || pointerType == NONE) {
          if (!leftAligned) {
            g.fillRect(flipX ? tipX - tipWidth : tipX, tipY - tipHeight, tipWidth,
                tipHeight);
            if (borderEnabled) {
              // With matchingBorderEnabled and a NONE pointer, the border takes the entry's color.
              // A second rectangle one pixel outside the first makes that border two pixels wide.
              if (matchingBorderEnabled && pointerType == NONE && entry.color != null) {
                g.setColor(entry.color);
              } else {
                g.setColor(Color.black);
              }
              g.drawRect(flipX ? tipX - tipWidth : tipX, tipY - tipHeight, tipWidth,
                  tipHeight);
              if (matchingBorderEnabled && pointerType == NONE && entry.color != null) {
                g
                    .drawRect(flipX ? tipX - tipWidth - 1 : tipX - 1, tipY - tipHeight
                        - 1, tipWidth + 2, tipHeight + 2);
              }
            }
            if (pointerType != NONE) {
              g.setColor(pointerColor);
              // The line ends one pixel outside the box's near edge, at its vertical middle.
              g.drawLine(pointX, pointY, tipX + (flipX ? 1 : -1), tipY - tipHeight / 2);
            }

          } else {
            // flipY puts the box below tipY instead of above it.
            g.fillRect(tipX, flipY ? tipY : tipY - tipHeight, tipWidth, tipHeight);
            if (borderEnabled) {
              if (matchingBorderEnabled && pointerType == NONE && entry.color != null) {
                g.setColor(entry.color);
              } else {
                g.setColor(Color.black);
              }
              g.drawRect(tipX, flipY ? tipY : tipY - tipHeight, tipWidth, tipHeight);
              if (matchingBorderEnabled && pointerType == NONE && entry.color != null) {
                g
                    .drawRect(tipX - 1, flipY ? tipY - 1 : tipY - tipHeight - 1,
                        tipWidth + 2, tipHeight + 2);
              }
            }
            if (pointerType != NONE) {
              g.setColor(pointerColor);
              g.drawLine(pointX, pointY, tipX + tipWidth / 2, tipY);
            }
          }

        }

      } else if (pointerType != NONE) {
        // Without pointerEnabled, no box is drawn, only the line toward where the box would be,
        // unless the pointer type is NONE.
        g.setColor(pointerColor);
        if (!leftAligned) {
          g.drawLine(pointX, pointY, tipX, tipY - tipHeight / 2);
        } else {
          g.drawLine(pointX, pointY, tipX + tipWidth / 2, tipY);
        }
      }

      // text
      g.setColor(textColor);
      // Text starts 3 pixels inside the box's top and left edges and moves down one line height
      // per non-null line, inside the padding added by measureEntry.
      int textY = 0;

      if (!leftAligned) {
        textY = tipY - tipHeight + 3
            + fontmetrics.getMaxAscent();

      } else {
        // A flipY box has tipY as its top, so no tipHeight is subtracted.
        textY = tipY + (flipY ? 0 : -tipHeight) + 3
            + fontmetrics.getMaxAscent();
      }
      for (int line = 0; line < texts.length; line++) {
        if (texts[line] != null) {
          if (!leftAligned) {
            g.drawString(texts[line], tipX + (flipX ? -tipWidth : 0)
                + 3, textY);
          } else {
            g.drawString(texts[line], tipX + 3, textY);
          }
          textY += fontmetrics.getMaxDescent() + fontmetrics.getMaxAscent()
              + fontmetrics.getLeading();
        }
      }
      // Restores the background color and empties the slot. Each paint draws the queue once, so
      // entries must be added again before the next paint shows them.
      g.setColor(background);
      entries[index] = null;
    }

  }

  @Override
  protected void finalize() throws Throwable {
    graph = null;
    pointerColor = null;
    lastRect = null;
    currentRect = null;
    label = null;
    entries = null;
    super.finalize();
  }

}
