// Stand-in for the simulation engine's TimePlot: draws the last time window of its data sets as lines.
package com.xj.anylogic.engine.analysis;

import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.Shape;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.util.List;

public class TimePlot extends Shape {
  private final int x, y, width, height, chartX, chartY, chartWidth, chartHeight;
  private final Color fillColor, lineColor, chartFillColor, chartLineColor, textColor;
  private final double timeWindow, min, max;
  private final List<DataSet> items;
  private final List<String> titles;
  private final List<Chart2DPlot.Appearance> appearances;

  /** Place and size; the chart area inside; colours; the time window; the vertical range; data sets, titles and appearances. */
  public TimePlot( Object owner, boolean visible, int x, int y, int width, int height, Color fillColor, Color lineColor,
      int chartX, int chartY, int chartWidth, int chartHeight, Color chartFillColor, Color chartLineColor, Color gridColor,
      int unused1, int unused2, double timeWindow, Object unused3, int unused4, double min, double max, int unused5, int unused6,
      Color textColor, Color scaleColor, List<DataSet> items, List<String> titles, List<Chart2DPlot.Appearance> appearances ) {
    // gridColor and scaleColor are ignored in this stub, so no grid is drawn, unlike the engine's
    // TimePlot, which draws grid lines in the grid colour.
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.fillColor = fillColor;
    this.lineColor = lineColor;
    this.chartX = x + chartX;
    this.chartY = y + chartY;
    this.chartWidth = chartWidth;
    this.chartHeight = chartHeight;
    this.chartFillColor = chartFillColor;
    this.chartLineColor = chartLineColor;
    this.timeWindow = timeWindow;
    this.min = min;
    this.max = max;
    this.textColor = textColor;
    this.items = items;
    this.titles = titles;
    this.appearances = appearances;
  }

  /** Updates each data set. */
  public void updateData() {
    for ( DataSet d : items ) d.update();
  }

  public void draw( Panel panel, Graphics2D g, AffineTransform baseTransform, boolean provideDynamicTooltip ) {
    if ( fillColor != null ) {
      g.setColor( fillColor );
      g.fillRect( x, y, width, height );
    }
    if ( lineColor != null ) {
      g.setColor( lineColor );
      g.drawRect( x, y, width, height );
    }
    g.setColor( chartFillColor );
    g.fillRect( chartX, chartY, chartWidth, chartHeight );
    g.setColor( chartLineColor );
    g.drawRect( chartX, chartY, chartWidth, chartHeight );
    // The window starts at the first time of the data until the data is longer, then ends at its latest time.
    double end = timeWindow;
    for ( DataSet d : items )
      if ( d.size() > 0 ) end = Math.max( end, Math.max( d.getX( 0 ) + timeWindow, d.getX( d.size() - 1 ) ) );
    double start = end - timeWindow;
    g.setColor( textColor );
    g.drawString( fmt( max ), chartX - 25, chartY + 5 );
    g.drawString( fmt( min ), chartX - 25, chartY + chartHeight + 5 );
    g.drawString( fmt( start ), chartX, chartY + chartHeight + 15 );
    g.drawString( fmt( end ), chartX + chartWidth - 20, chartY + chartHeight + 15 );
    for ( int i = 0; i < items.size(); i++ ) {
      DataSet d = items.get( i );
      Chart2DPlot.Appearance a = appearances.get( i );
      Path2D.Double line = new Path2D.Double();
      for ( int j = 0; j < d.size(); j++ ) {
        if ( d.getX( j ) < start ) continue;
        double px = chartX + ( d.getX( j ) - start ) / timeWindow * chartWidth;
        double py = chartY + chartHeight - ( d.getY( j ) - min ) / ( max - min ) * chartHeight;
        if ( line.getCurrentPoint() == null ) line.moveTo( px, py );
        else line.lineTo( px, py );
      }
      g.setColor( a.color );
      g.setStroke( new BasicStroke( a.width ) );
      g.draw( line );
      g.setStroke( new BasicStroke( 1 ) );
      g.fillRect( chartX, chartY + chartHeight + 22 + 15 * i, 10, 10 );
      g.setColor( textColor );
      g.drawString( titles.get( i ), chartX + 15, chartY + chartHeight + 31 + 15 * i );
    }
  }

  private static String fmt( double v ) {
    return v == Math.rint( v ) ? String.valueOf( (long) v ) : String.format( "%.1f", v );
  }
}
