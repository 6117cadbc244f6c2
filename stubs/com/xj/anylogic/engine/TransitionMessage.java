// Stand-in for the simulation engine's TransitionMessage: armed while its source state is active, taken by Statechart.fireEvent.
package com.xj.anylogic.engine;

public class TransitionMessage extends Transition {
  boolean armed;

  public TransitionMessage( ActiveObject owner ) {
    super( owner );
  }

  Statechart statechart() {
    return owner.getStatechartOf( this );
  }

  public void start() {
    armed = true;
  }

  public void cancel() {
    armed = false;
  }
}
