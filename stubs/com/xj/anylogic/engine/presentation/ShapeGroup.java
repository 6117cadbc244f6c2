// Stand-in for the simulation engine's ShapeGroup: shapes drawn in order.
package com.xj.anylogic.engine.presentation;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class ShapeGroup extends Shape {
  final Object[] shapes;

  /**
   * Ignores x, y and rotation, which the engine applies.
   */
  public ShapeGroup( Object owner, boolean visible, double x, double y, double rotation, Object[] shapes ) {
    this.shapes = shapes;
  }

  public void draw( Panel panel, Graphics2D g, AffineTransform baseTransform, boolean provideDynamicTooltip ) {
    for ( Object s : shapes )
      if ( s instanceof Shape shape ) shape.draw( panel, g, baseTransform, provideDynamicTooltip );
  }
}
