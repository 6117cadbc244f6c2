// Stand-in for the simulation engine's Chart2DPlot: holds Appearance, the look of a plotted line.
package com.xj.anylogic.engine.analysis;

import java.awt.Color;

public class Chart2DPlot {
  public static class Appearance {
    final Color color;
    final float width;

    public Appearance( Color color, boolean unused1, int unused2, float width, int unused3 ) {
      this.color = color;
      this.width = width;
    }
  }
}
