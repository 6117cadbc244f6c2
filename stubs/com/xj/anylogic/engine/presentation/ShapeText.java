// Stand-in for the simulation engine's ShapeText: a line of text, (x, y) its top left corner.
package com.xj.anylogic.engine.presentation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class ShapeText extends Shape {
  private final double x, y;
  private final Color color;
  private final String text;
  private final Font font;

  public ShapeText( boolean visible, double x, double y, double rotation, Color color, String text, Font font, int alignment ) {
    this.x = x;
    this.y = y;
    this.color = color;
    this.text = text;
    this.font = font;
  }

  public void draw( Panel panel, Graphics2D g, AffineTransform baseTransform, boolean provideDynamicTooltip ) {
    g.setColor( color );
    g.setFont( font );
    g.drawString( text, (float) x, (float) y + g.getFontMetrics().getAscent() );
  }
}
