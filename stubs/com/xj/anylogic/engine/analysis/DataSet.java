// Stand-in for the simulation engine's DataSet: the latest capacity points (x, y), filled by its DataUpdater.
package com.xj.anylogic.engine.analysis;

import java.util.ArrayList;
import java.util.List;

public class DataSet {
  private final int capacity;
  private DataUpdater updater;
  private final List<double[]> points = new ArrayList<>();

  public DataSet( int capacity, DataUpdater updater ) {
    this.capacity = capacity;
    this.updater = updater;
  }

  public void add( double x, double y ) {
    points.add( new double[] { x, y } );
    if ( points.size() > capacity ) points.remove( 0 );
  }

  /** Runs the updater, unless destroyUpdater was called. */
  public void update() {
    if ( updater != null ) updater.update( this );
  }

  public void destroyUpdater() {
    updater = null;
  }

  public int size() {
    return points.size();
  }

  public double getX( int i ) {
    return points.get( i )[ 0 ];
  }

  public double getY( int i ) {
    return points.get( i )[ 1 ];
  }
}
