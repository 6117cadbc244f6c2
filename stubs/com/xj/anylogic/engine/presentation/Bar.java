// Stand-in for the simulation engine's tool and status bars: a row of numbered sections.
package com.xj.anylogic.engine.presentation;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

class Bar extends JPanel {
  private final Map<Integer, Component> sections = new HashMap<>();
  private final Map<Integer, Boolean> shown = new HashMap<>();

  Bar() {
    super( new FlowLayout( FlowLayout.LEFT ) );
  }

  void section( int i, Component c ) {
    sections.put( i, c );
    add( c );
  }

  /** Shows or hides section i; a number with no section is only recorded. */
  public void setSectionVisible( int i, boolean visible ) {
    shown.put( i, visible );
    if ( sections.containsKey( i ) ) sections.get( i ).setVisible( visible );
  }
}
