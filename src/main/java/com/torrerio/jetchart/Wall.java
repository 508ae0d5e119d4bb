/*
 * Paints a wall panel as a filled rectangle, optionally over a shadow. Its geometry comes from the
 * bounds, position, top, bottom and depth fields, which must be set before paint. Flat mode shifts
 * the panel depth pixels right and up.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class Wall {

  boolean enabled;
  boolean flat;
  boolean visible;
  boolean shadowEnabled;

  int depth;
  int top;
  int bottom;

  Rectangle bounds;
  Rectangle position;

  Color color;
  Color shadowColor;

  public Wall() {
    color = Color.white;
    shadowColor = Color.black;
  }

  public void setColor(Color color) {
    this.color = color;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setShadowEnabled(boolean shadowEnabled) {
    this.shadowEnabled = shadowEnabled;
  }

  public void setShadowColor(Color shadowColor) {
    this.shadowColor = shadowColor;
  }

  /**
   * The shadow is offset 2 pixels right and 1 down and is one pixel taller than the panel. Flat
   * example with position (50, 20), top 10, bottom 110 and depth 8: panel at (58, 22), 100 high;
   * shadow at (60, 23), 101 high.
   */
  void paint(Graphics g) {
    if (shadowEnabled) {
      g.setColor(shadowColor);
      if (!flat) {
        g.fillRect(position.x + 2, position.y + top + 1, bounds.width + 1,
            bottom - top + 1);
      } else {
        g.fillRect(position.x + depth + 2, position.y + top - depth + 1,
            bounds.width + 1, bottom - top + 1);
      }
    }
    g.setColor(color);
    if (!flat) {
      g.fillRect(position.x, position.y + top, bounds.width + 1, bottom - top);
    } else {
      g.fillRect(position.x + depth, position.y + top - depth, bounds.width + 1,
          bottom - top);
    }
  }

  @Override
  protected void finalize() throws Throwable {
    bounds = null;
    position = null;
    shadowColor = null;
    color = null;
    super.finalize();
  }
}
