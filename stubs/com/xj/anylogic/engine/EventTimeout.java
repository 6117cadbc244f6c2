// Stand-in for the simulation engine's EventTimeout: occurs at getFirstOccurrenceTime and, in mode 1 (cyclic),
// again every evaluateTimeoutOf.
package com.xj.anylogic.engine;

public class EventTimeout {
  private final ActiveObject owner;
  private Object pending;

  public EventTimeout( ActiveObject owner ) {
    this.owner = owner;
  }

  public void start() {
    occurAt( owner.getFirstOccurrenceTime( this ) );
  }

  private void occurAt( double t ) {
    pending = owner.getEngine().schedule( t, () -> {
      pending = null;
      if ( owner.getModeOf( this ) == 1 ) occurAt( t + owner.evaluateTimeoutOf( this ) );
      owner.executeActionOf( this );
    } );
  }

  /** Stops it for good. */
  public void onDestroy() {
    owner.getEngine().cancel( pending );
    pending = null;
  }
}
