// Stand-in for the simulation engine's Presentation: the ToolBar, Panel and StatusBar of an experiment, in a
// window of its own (mode 0) or inside the JApplet (mode 1) or other container (mode 2) given.
package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.ExperimentSimulation;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * Puts the toolbar, Panel and status bar in one view sized to the experiment's window. start()
 * shows it in a new frame (mode 0), whose close button closes the experiment and exits, or else in
 * the given container. A 100 ms timer then updates and repaints until dispose().
 */
public class Presentation {
  private final ExperimentSimulation<?> experiment;
  private final int mode;
  private final Container container;
  private final JPanel view = new JPanel( new BorderLayout() );
  private final Panel panel;
  private final ToolBar toolBar;
  private final StatusBar statusBar;
  private final Timer repaint;
  private JFrame frame;

  public Presentation( ExperimentSimulation<?> experiment, int mode, Container container ) {
    this.experiment = experiment;
    this.mode = mode;
    this.container = container;
    experiment.setPresentation_xjal( this );
    panel = new Panel( experiment );
    toolBar = new ToolBar( this, experiment );
    statusBar = new StatusBar( experiment );
    view.add( toolBar, BorderLayout.NORTH );
    view.add( panel, BorderLayout.CENTER );
    view.add( statusBar, BorderLayout.SOUTH );
    view.setPreferredSize( new Dimension( experiment.getWindowWidth(), experiment.getWindowHeight() ) );
    repaint = new Timer( 100, e -> {
      statusBar.update();
      panel.repaint();
    } );
  }

  /** Shows it, and repaints it ten times a second. */
  public void start() {
    if ( mode == 0 ) {
      frame = new JFrame( experiment.getName() );
      frame.setSize( experiment.getWindowWidth(), experiment.getWindowHeight() );
      frame.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
      frame.addWindowListener( new WindowAdapter() {
        public void windowClosing( WindowEvent e ) {
          experiment.close();
          System.exit( 0 );
        }
      } );
      frame.add( view );
      frame.setLocationRelativeTo( null );
      frame.setVisible( true );
    } else {
      container.add( view );
      container.validate();
    }
    repaint.start();
  }

  public void dispose() {
    repaint.stop();
    if ( frame != null ) frame.dispose();
    else {
      container.remove( view );
      container.repaint();
    }
  }

  public Panel getPanel() {
    return panel;
  }

  public ToolBar getToolBar() {
    return toolBar;
  }

  public StatusBar getStatusBar() {
    return statusBar;
  }

  /** Shows the experiment page or an ActiveObject. */
  public void setPresentable( Object presentable ) {
    panel.setPresentable( presentable );
    toolBar.refresh();
  }
}
