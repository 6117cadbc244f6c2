// Stand-in for the simulation engine's Transition: what the statechart's timeout and message transitions share.
package com.xj.anylogic.engine;

public abstract class Transition {
  final ActiveObject owner;

  Transition( ActiveObject owner ) {
    this.owner = owner;
    owner.transitions_xjal.add( this );
  }

  abstract Statechart statechart();

  public abstract void start();

  public abstract void cancel();
}
