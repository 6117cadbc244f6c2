// Stand-in for the simulation engine's shapes: what a Panel draws.
package com.xj.anylogic.engine.presentation;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public abstract class Shape {
  public abstract void draw( Panel panel, Graphics2D g, AffineTransform baseTransform, boolean provideDynamicTooltip );
}
