// Stand-in for the simulation engine's Panel: draws its presentable (the experiment page or an ActiveObject),
// hands clicks to the buttons and the model, and holds the inspect boxes.
package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.ActiveObject;
import com.xj.anylogic.engine.ExperimentSimulation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Draws the presentable's shape group 0 and, for an ActiveObject, its model elements, holding the
 * experiment's lock. A mouse press goes to the first ShapeButton under it, searching nested groups
 * depth-first, or else to the ActiveObject's click handler, then repaints. Inspect boxes read
 * their public field by reflection each time the label asks for its text, and are shown only while
 * their object is the presentable.
 */
public class Panel extends JPanel {
  private final ExperimentSimulation<?> experiment;
  private Object presentable;
  private int frameManagementBalance;

  Panel( ExperimentSimulation<?> experiment ) {
    super( null );
    this.experiment = experiment;
    presentable = experiment;
    setBackground( Color.white );
    addMouseListener( new MouseAdapter() {
      public void mousePressed( MouseEvent e ) {
        click( e.getX(), e.getY(), e.getClickCount() );
      }
    } );
  }

  public void setFrameManagementBalance( int balance ) {
    frameManagementBalance = balance;
  }

  void setPresentable( Object presentable ) {
    this.presentable = presentable;
    for ( Component c : getComponents() ) c.setVisible( ( (Inspect) c ).object == presentable );
    repaint();
  }

  /** Opens a box at (x, y) that shows the current value of object's public field. */
  public void addInspect( double x, double y, Object object, String field ) {
    add( new Inspect( (int) x, (int) y, object, field ) );
    repaint();
  }

  private Object group() {
    return presentable instanceof ActiveObject a ? a.getPersistentShape( 0 ) : experiment.getPersistentShape( 0 );
  }

  // Model code runs under the experiment's lock, as the engine's events do.
  protected void paintComponent( Graphics g ) {
    super.paintComponent( g );
    Graphics2D g2 = (Graphics2D) g;
    synchronized ( experiment ) {
      if ( group() instanceof Shape s ) s.draw( this, g2, g2.getTransform(), false );
      if ( presentable instanceof ActiveObject a ) a.drawModelElements( this, g2, false );
    }
  }

  private void click( double x, double y, int clickCount ) {
    synchronized ( experiment ) {
      ShapeButton b = buttonAt( group(), x, y );
      if ( b != null ) b.action();
      else if ( presentable instanceof ActiveObject a ) a.onClickModelAt( this, x, y, clickCount, false );
    }
    repaint();
  }

  private static ShapeButton buttonAt( Object shape, double x, double y ) {
    if ( shape instanceof ShapeGroup group ) {
      for ( Object s : group.shapes ) {
        ShapeButton b = buttonAt( s, x, y );
        if ( b != null ) return b;
      }
    }
    return shape instanceof ShapeButton b && b.contains( x, y ) ? b : null;
  }

  private final class Inspect extends JPanel {
    final Object object;

    Inspect( int x, int y, Object object, String field ) {
      super( new BorderLayout() );
      this.object = object;
      add( new JLabel() {
        public String getText() {
          try {
            return " " + field + " = " + object.getClass().getField( field ).get( object );
          } catch ( ReflectiveOperationException e ) {
            return " " + field + " = ?";
          }
        }
      } );
      JButton close = new JButton( "x" );
      close.setMargin( new Insets( 0, 3, 0, 3 ) );
      close.addActionListener( e -> {
        Panel.this.remove( this );
        Panel.this.repaint();
      } );
      add( close, BorderLayout.EAST );
      setBorder( BorderFactory.createLineBorder( Color.gray ) );
      setBounds( x, y, 220, 22 );
    }
  }
}
