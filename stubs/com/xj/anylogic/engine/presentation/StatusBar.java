// Stand-in for the simulation engine's StatusBar: its section 1 shows the model time.
package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.ExperimentSimulation;

import javax.swing.JLabel;

public class StatusBar extends Bar {
  private final ExperimentSimulation<?> experiment;
  private final JLabel time = new JLabel( "Idle" );

  StatusBar( ExperimentSimulation<?> experiment ) {
    this.experiment = experiment;
    section( 1, time );
  }

  void update() {
    Engine engine = experiment.getEngine();
    if ( engine != null ) time.setText( String.format( "Time: %.1f", engine.time() ) );
  }
}
