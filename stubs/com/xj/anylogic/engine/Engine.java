// Stand-in for the simulation engine's Engine, written from the model's calls: an event list run in model time.
package com.xj.anylogic.engine;

import java.util.PriorityQueue;
import java.util.Random;

public class Engine {
  private static final class Event {
    final double time;
    final long order;
    final Runnable action;

    Event( double time, long order, Runnable action ) {
      this.time = time;
      this.order = order;
      this.action = action;
    }
  }

  // Events by model time; ties run in the order they were scheduled.
  private final PriorityQueue<Event> events = new PriorityQueue<>( ( a, b ) -> a.time != b.time ? Double.compare( a.time, b.time ) : Long.compare( a.order, b.order ) );
  private long scheduled;
  private double time, startTime, realTimeScale = 1;
  private boolean realTimeMode;
  private volatile Thread pacer;
  ActiveObject root;
  /** Model code runs only while holding this lock (the experiment's, once it runs the engine). */
  Object lock = this;

  // The model has no equations: these settings are only kept.
  double atol, rtol, ttol, htol, timeUnit;
  int solverODE, solverNAE, solverDAE, vMethods;
  Random random;

  public void setATOL( double v ) { atol = v; }
  public void setRTOL( double v ) { rtol = v; }
  public void setTTOL( double v ) { ttol = v; }
  public void setHTOL( double v ) { htol = v; }
  public void setSolverODE( int v ) { solverODE = v; }
  public void setSolverNAE( int v ) { solverNAE = v; }
  public void setSolverDAE( int v ) { solverDAE = v; }
  public void setVMethods( int v ) { vMethods = v; }
  /** Milliseconds in one model time unit. */
  public void setTimeUnit( double v ) { timeUnit = v; }
  public void setDefaultRandomGenerator( Random v ) { random = v; }
  public void setRealTimeMode( boolean v ) { realTimeMode = v; }
  public void setRealTimeScale( double v ) { realTimeScale = v; }

  public void setStartTime( double t ) {
    startTime = t;
    time = t;
  }

  public double getStartTime() {
    return startTime;
  }

  public double time() {
    return time;
  }

  public ActiveObject getRoot() {
    return root;
  }

  Object schedule( double at, Runnable action ) {
    synchronized ( lock ) {
      Event e = new Event( at, scheduled++, action );
      events.add( e );
      return e;
    }
  }

  void cancel( Object event ) {
    synchronized ( lock ) {
      events.remove( event );
    }
  }

  /** Runs, one after another, every event due up to model time t, then sets the time to t. */
  public void runTo( double t ) {
    synchronized ( lock ) {
      for ( Event e; ( e = events.peek() ) != null && e.time <= t; ) {
        events.poll();
        time = e.time;
        e.action.run();
        root.onChange();
      }
      time = Math.max( time, t );
    }
  }

  /** Lets the events run on a thread of their own: in real time mode paced by the wall clock, else without waiting. */
  void start() {
    pacer = new Thread( this::pace, "engine" );
    pacer.setDaemon( true );
    pacer.start();
  }

  /** Ends the run started by start(); runTo still works. */
  public void stop() {
    synchronized ( lock ) {
      pacer = null;
      lock.notifyAll();
    }
  }

  private void pace() {
    long wallStart = System.nanoTime();
    double modelStart = time;
    synchronized ( lock ) {
      while ( pacer == Thread.currentThread() ) {
        Event next = events.peek();
        runTo( realTimeMode ? modelStart + ( System.nanoTime() - wallStart ) * 1e-9 * realTimeScale : next != null ? next.time : time );
        try {
          // Waiting gives the lock up, so clicks and painting come in between.
          lock.wait( realTimeMode ? 10 : 1 );
        } catch ( InterruptedException e ) {
          return;
        }
      }
    }
  }
}
