// Stand-in for the simulation engine's Statechart: keeps the active simple state and hands messages to the
// owner's armed message transitions.
package com.xj.anylogic.engine;

public class Statechart {
  private final ActiveObject owner;
  short active = -1;

  public Statechart( ActiveObject owner, short unused ) {
    this.owner = owner;
  }

  /** Enters the initial state, through the owner's executeActionOf. */
  public void start() {
    owner.executeActionOf( this );
  }

  public void setActiveState_xjal( short state ) {
    active = state;
  }

  /** Whether state is the active simple state or a composite holding it. */
  public boolean isStateActive( short state ) {
    return active >= 0 && ( state == active || owner.stateContainsState( state, active ) );
  }

  /** The first armed message transition of this statechart that accepts msg is taken; else msg is dropped. */
  public void fireEvent( Object msg ) {
    for ( Transition t : owner.transitions_xjal ) {
      if ( t instanceof TransitionMessage m && m.armed && m.statechart() == this && owner.testMessageOf( m, msg ) ) {
        m.cancel();
        owner.executeActionOf( m, msg );
        return;
      }
    }
  }

  /** The model has no condition-triggered transition to test. */
  public void onChange() {
  }

  public void onDestroy() {
    for ( Transition t : owner.transitions_xjal )
      if ( t.statechart() == this ) t.cancel();
  }
}
