// Stand-in for the simulation engine's ActiveObject, written from the model's calls: the hooks that a model
// overrides, with plain default bodies, and the helpers that draw a statechart.
package com.xj.anylogic.engine;

import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ViewArea;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActiveObject {
  private final Engine engine;
  final List<Transition> transitions_xjal = new ArrayList<>();

  /**
   * This stub ignores owner and collection, unlike the engine's ActiveObject, which keeps the
   * owner it is given.
   */
  public ActiveObject( Engine engine, ActiveObject owner, ActiveObjectCollection<?> collection ) {
    this.engine = engine;
  }

  public Engine getEngine() {
    return engine;
  }

  public double time() {
    return engine.time();
  }

  public String getNameOf( EventTimeout e ) { return null; }
  public String getNameOf( Statechart s ) { return null; }
  public String getNameOf( TransitionTimeout t ) { return null; }
  public String getNameOf( TransitionMessage t ) { return null; }
  public int getModeOf( EventTimeout e ) { return 0; }
  public double getFirstOccurrenceTime( EventTimeout e ) { return time(); }
  public double evaluateTimeoutOf( EventTimeout e ) { return Double.POSITIVE_INFINITY; }
  public double evaluateTimeoutOf( TransitionTimeout t ) { return Double.POSITIVE_INFINITY; }
  public void executeActionOf( EventTimeout e ) { }
  public void executeActionOf( Statechart s ) { }
  public void executeActionOf( TransitionTimeout t ) { }
  public void executeActionOf( TransitionMessage t, Object msg ) { }
  public String getNameOfState( short state ) { return null; }
  public boolean stateContainsState( short composite, short simple ) { return false; }
  public short getContainerStateOf( short state ) { return -1; }
  public void enterState( short state, boolean destination ) { }
  public void exitState( short state, Transition t, boolean source, Statechart statechart ) { }
  public Statechart getStatechartOf( TransitionTimeout t ) { return null; }
  public Statechart getStatechartOf( TransitionMessage t ) { return null; }
  public boolean testMessageOf( TransitionMessage t, Object msg ) { return false; }
  public int getViewAreas( Map<String, ViewArea> output ) { return 0; }
  public void executeShapeControlAction( int shape, int index ) { }
  public Object getPersistentShape( int shape ) { return null; }
  public void drawModelElements( Panel panel, Graphics2D g, boolean publicOnly ) { }
  public boolean onClickModelAt( Panel panel, double x, double y, int clickCount, boolean publicOnly ) { return false; }
  public void create() { }
  public void start() { }
  public void onChange() { }
  public void onCreate() { }
  public void onStartup() { }
  public void assignInitialConditions_xjal() { }
  public void onDestroy() { }

  /** Exits the active simple state and each composite between it and composite, innermost first. */
  public void exitInnerStates( short composite, Statechart statechart ) {
    for ( short s = statechart.active; s != composite && s >= 0; s = getContainerStateOf( s ) )
      exitState( s, null, false, statechart );
  }

  public void drawState( Panel panel, Graphics2D g, int x, int y, int w, int h, int rx, int ry, String name, Color fill, short state, Statechart statechart ) {
    if ( fill != null ) {
      g.setColor( fill );
      g.fillRoundRect( x, y, w, h, 2 * rx, 2 * ry );
    }
    // The active state, and each composite holding it, gets a thick red border.
    boolean active = statechart.isStateActive( state );
    g.setColor( active ? Color.red : Color.black );
    g.setStroke( new BasicStroke( active ? 3 : 1 ) );
    g.drawRoundRect( x, y, w, h, 2 * rx, 2 * ry );
    g.setStroke( new BasicStroke( 1 ) );
    g.setColor( Color.black );
    g.drawString( name, x + 6, fill != null ? y + h / 2 + 5 : y + 15 );
  }

  public void drawTransition( Panel panel, Graphics2D g, int[] xs, int[] ys, int labelX, int labelY, Object label, Transition transition ) {
    int n = xs.length;
    g.setColor( Color.black );
    g.drawPolyline( xs, ys, n );
    drawArrow( g, xs[ n - 2 ], ys[ n - 2 ], xs[ n - 1 ], ys[ n - 1 ] );
  }

  public void drawStatechartEntryPoint( Panel panel, Graphics2D g, int x1, int y1, int x2, int y2, int textX, int textY, String name, Statechart statechart ) {
    g.setColor( Color.black );
    drawArrow( g, x1, y1, x2, y2 );
    g.drawString( name, textX, textY + 5 );
  }

  public void drawInitialStatePointer( Panel panel, Graphics2D g, int x1, int y1, int x2, int y2 ) {
    g.setColor( Color.black );
    g.fillOval( x1 - 4, y1 - 4, 8, 8 );
    drawArrow( g, x1, y1, x2, y2 );
  }

  public void drawPlainVariable( Panel panel, Graphics2D g, int x, int y, int textDx, int textDy, String name, Object value, boolean publicOnly ) {
    g.setColor( Color.blue );
    g.fillOval( x - 4, y - 4, 8, 8 );
    g.setColor( Color.black );
    g.drawString( name + " = " + value, x + textDx, y + textDy + 5 );
  }

  /** Whether a click at (px, py) hits the marker that drawPlainVariable puts at (x, y). */
  public boolean modelElementContains( double px, double py, int x, int y ) {
    return Math.abs( px - x ) <= 6 && Math.abs( py - y ) <= 6;
  }

  private static void drawArrow( Graphics2D g, int x1, int y1, int x2, int y2 ) {
    g.drawLine( x1, y1, x2, y2 );
    double a = Math.atan2( y2 - y1, x2 - x1 );
    for ( double side : new double[] { -0.4, 0.4 } )
      g.drawLine( x2, y2, (int) Math.round( x2 - 9 * Math.cos( a + side ) ), (int) Math.round( y2 - 9 * Math.sin( a + side ) ) );
  }
}
