// Stand-in for the simulation engine's ShapeButton: a button drawn on the Panel; a click on it runs action().
package com.xj.anylogic.engine.presentation;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class ShapeButton extends Shape {
  private final int x, y, width, height;
  private final Color background;
  private final Font font;
  private String text;

  /**
   * The owner, visible flag and textColor are ignored; this stub always draws the text black,
   * while the engine's button draws it in textColor.
   */
  public ShapeButton( Object owner, boolean visible, int x, int y, int width, int height, Color textColor, Color background, Font font, String text ) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.background = background;
    this.font = font;
    this.text = text;
  }

  public void action() {
  }

  public void setText( String text ) {
    this.text = text;
  }

  boolean contains( double px, double py ) {
    return px >= x && px < x + width && py >= y && py < y + height;
  }

  public void draw( Panel panel, Graphics2D g, AffineTransform baseTransform, boolean provideDynamicTooltip ) {
    g.setColor( background );
    g.fill3DRect( x, y, width, height, true );
    g.setColor( Color.black );
    g.setFont( font );
    FontMetrics m = g.getFontMetrics();
    g.drawString( text, x + ( width - m.stringWidth( text ) ) / 2, y + ( height + m.getAscent() - m.getDescent() ) / 2 );
  }
}
