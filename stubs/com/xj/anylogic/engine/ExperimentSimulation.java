// Stand-in for the simulation engine's ExperimentSimulation, written from the model's calls: it makes the engine
// and the root, runs them, and closes them with its presentation.
package com.xj.anylogic.engine;

import com.xj.anylogic.engine.presentation.Presentation;

import java.awt.Container;

public abstract class ExperimentSimulation<ROOT extends ActiveObject> {
  private String[] commandLineArguments;
  private String name;
  private int state;
  private Engine engine;
  private Presentation presentation;

  public abstract void setup( Container container );

  public abstract ROOT createRoot( Engine engine );

  public abstract void setupEngine( Engine engine );

  public abstract void setupRootParameters( ROOT root, boolean isCalledAfterConstructor );

  public abstract void initDefaultRandomNumberGenerator( Engine engine );

  public abstract int getWindowWidth();

  public abstract int getWindowHeight();

  public void setCommandLineArguments_xjal( String[] args ) {
    commandLineArguments = args;
  }

  public void setName( String name ) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** 0 while idle, 1 once run. */
  public int getState() {
    return state;
  }

  public Engine getEngine() {
    return engine;
  }

  public Presentation getPresentation() {
    return presentation;
  }

  /** Called by the Presentation made for this experiment. */
  public void setPresentation_xjal( Presentation presentation ) {
    this.presentation = presentation;
  }

  public Object getPersistentShape( int shape ) {
    return null;
  }

  public void executeShapeControlAction( int shape, int id ) {
  }

  /** When idle: makes the engine and the root, creates and starts the root, and lets the engine run. */
  public void run() {
    synchronized ( this ) {
      if ( state != 0 ) return;
      state = 1;
      Engine e = new Engine();
      e.lock = this;
      setupEngine( e );
      initDefaultRandomNumberGenerator( e );
      ROOT root = createRoot( e );
      e.root = root;
      engine = e;
      setupRootParameters( root, true );
      root.create();
      root.start();
      e.start();
    }
  }

  /** Stops the engine, destroys the root, then runs onDestroy_xjal. */
  public void close() {
    if ( engine != null ) {
      engine.stop();
      synchronized ( this ) {
        engine.root.onDestroy();
      }
    }
    onDestroy_xjal();
  }

  public void onDestroy_xjal() {
    if ( presentation != null ) presentation.dispose();
  }

  public void onDestroy() {
  }
}
