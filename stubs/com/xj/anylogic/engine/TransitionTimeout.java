// Stand-in for the simulation engine's TransitionTimeout: fires evaluateTimeoutOf after it is armed.
package com.xj.anylogic.engine;

public class TransitionTimeout extends Transition {
  private Object pending;

  public TransitionTimeout( ActiveObject owner ) {
    super( owner );
  }

  Statechart statechart() {
    return owner.getStatechartOf( this );
  }

  /** Arms it anew: it fires evaluateTimeoutOf after now. */
  public void start() {
    cancel();
    pending = owner.getEngine().schedule( owner.time() + owner.evaluateTimeoutOf( this ), () -> {
      pending = null;
      owner.executeActionOf( this );
    } );
  }

  public void cancel() {
    owner.getEngine().cancel( pending );
    pending = null;
  }
}
