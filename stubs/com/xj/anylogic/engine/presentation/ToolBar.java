// Stand-in for the simulation engine's ToolBar: its section 3 navigates to the experiment page and to each view
// area of the root.
package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.ExperimentSimulation;

import java.awt.FlowLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ToolBar extends Bar {
  private final Presentation presentation;
  private final ExperimentSimulation<?> experiment;
  private final JPanel navigation = new JPanel( new FlowLayout( FlowLayout.LEFT, 2, 0 ) );

  ToolBar( Presentation presentation, ExperimentSimulation<?> experiment ) {
    this.presentation = presentation;
    this.experiment = experiment;
    // Only the navigation section is built; the engine's toolbar also holds run controls.
    section( 3, navigation );
    refresh();
  }

  void refresh() {
    navigation.removeAll();
    place( "Experiment page", experiment );
    Engine engine = experiment.getEngine();
    if ( engine != null ) {
      Map<String, ViewArea> areas = new LinkedHashMap<>();
      synchronized ( experiment ) {
        engine.getRoot().getViewAreas( areas );
      }
      for ( ViewArea a : areas.values() ) place( a.title, a.owner );
    }
    navigation.revalidate();
    navigation.repaint();
  }

  private void place( String title, Object presentable ) {
    JButton b = new JButton( title );
    b.addActionListener( e -> presentation.setPresentable( presentable ) );
    navigation.add( b );
  }
}
