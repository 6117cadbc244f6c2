/*
 * Builds and shows a start page for a simulation experiment whose root agent is Main, with a
 * title, a subtitle and one button. It can start from main or from the nested applet; either way
 * setup creates the presentation groups, starts a Presentation and sets up its panel, toolbar and
 * status bar. The overridden hooks set the engine tolerances and solvers, the random generator and
 * the root Main. The button's draw refreshes its label from getState(). A click goes through
 * executeShapeControlAction, which may run the model and then shows the root agent. Integer shape
 * ids tie the constants to the fields in getPersistentShape.
 */
package valribex;

import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.ExperimentSimulation;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.Presentation;
import com.xj.anylogic.engine.presentation.ShapeButton;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeText;
import com.xj.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.xj.anylogic.engine.presentation.StatusBar;
import com.xj.anylogic.engine.presentation.ToolBar;
import com.xj.anylogic.engine.presentation.UtilitiesColor;

import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.Random;

import javax.swing.JApplet;

/**
 * "Model : Simulation" simulation class.
 */
public class Simulation extends ExperimentSimulation<Main> {
  /**
   * Constructor of Simulation.
   */
  public Simulation() {
    // Passes on the arguments that main stored. When the applet builds the class, they stay an
    // empty array, since the static field starts empty.
    setCommandLineArguments_xjal( COMMAND_LINE_ARGUMENTS_xjal );
    button = new ShapeButton( this, true, 40, 120, 230, 30, UtilitiesColor.controlDefault, UtilitiesColor.controlDefault, _button_Font, "Run the model and switch to Main view" ) {
      public void action() {
        // Hands the click to executeShapeControlAction with the button's id, so the action logic
        // sits in that one switch.
        Simulation.this.executeShapeControlAction( Simulation._button, 0 );
      }
      @Override
      public void draw( Panel panel, Graphics2D g, AffineTransform baseTransform, boolean provideDynamicTooltip ) {
        // Resets the label before every paint, so it follows the current state without a separate
        // listener.
        _button_SetDynamicParams_xjal( this );
        super.draw( panel, g, baseTransform, provideDynamicTooltip );
      }
    };
    text = new ShapeText( true, 40.0, 30.0, 0.0, UtilitiesColor.black, "Model", _text_Font, 0 );
    text1 = new ShapeText( true, 40.0, 63.0, 0.0, UtilitiesColor.black, "Experiment setup page", _text1_Font, 0 );
  }

  public static void main( String[] args ) {
    // Stored before construction, because the constructor reads this static field.
    COMMAND_LINE_ARGUMENTS_xjal = args;
    // A null container makes setup open the presentation in standalone mode 0.
    new Simulation().setup( null );
  }

  public static String[] COMMAND_LINE_ARGUMENTS_xjal = new String[ 0 ];
  final static Font _button_Font = new Font( "Dialog", Font.PLAIN, 11 );
  final static Font _text_Font = new Font( "Serif", Font.BOLD, 28 );
  final static Font _text1_Font = new Font( "Serif", Font.ITALIC, 16 );
  /**
   * These ids are the case labels in executeShapeControlAction and getPersistentShape. They must
   * stay distinct, since duplicate constant case labels do not compile.
   */
  final static int _button = 1;
  final static int _text = 2;
  final static int _text1 = 3;
  final static int _presentation = 0;
  final static int _icon = -1;
  ShapeButton button;
  ShapeText text;
  ShapeText text1;
  ShapeTopLevelPresentationGroup presentation;
  ShapeGroup icon;

  @Override
  public void executeShapeControlAction( int _shape, int _id ) {
    switch ( _shape ) {
      case _button:
        // The model runs only while getState() returns 0. The view switch below happens in every
        // state, so a later click just returns to the root view.
        if ( getState() == 0 )
          run();
        getPresentation().setPresentable( getEngine().getRoot() );
        break;
      default:
        // Any id other than the button goes to the base class.
        super.executeShapeControlAction( _shape, _id );
    }
  }

  private void _button_SetDynamicParams_xjal( ShapeButton shape ) {
    // Uses the same state test as the click handler, so the label always names what a click will
    // do.
    shape.setText( ( getState() == 0 ) ? "Run the model and switch to Main view" : "Switch to Main view" );
  }

  public Object getPersistentShape( int _shape ) {
    switch ( _shape ) {
      case _icon:
        return icon;
      case _presentation:
        return presentation;
      case _button:
        return button;
      case _text:
        return text;
      case _text1:
        return text1;
      default:
        // Unknown ids give null. The presentation and icon fields also stay null until setup has
        // run.
        return null;
    }
  }

  public int getWindowWidth() {
    return 800;
  }

  public int getWindowHeight() {
    return 600;
  }

  public void onDestroy_xjal() {

    // The onDestroy hook runs before the base cleanup in super.onDestroy_xjal.
    onDestroy();

    super.onDestroy_xjal();
  }


  /**
   * Class that suits applets generation
   */
  public static class Applet extends JApplet {
    Simulation ex;

    public void init() {
      ex = new Simulation();
      // Passing the applet as container selects presentation mode 1 in setup.
      ex.setup( this );
    }

    public void destroy() {
      // Closes the experiment that init set up.
      ex.close();
    }
  }

  /**
   * The no-argument Random is unseeded, so each run draws a different random stream.
   */
  public void initDefaultRandomNumberGenerator( Engine engine ) {
    //specific to simulation setup
    engine.setDefaultRandomGenerator( new Random() );
  }

  /**
   * Both extra constructor arguments are passed as null.
   */
  public Main createRoot( Engine engine ) {
    //specific to simulation setup
    return new Main( engine, null, null );
  }

  /**
   * Leaves the root's parameters at their defaults, whatever the flag says.
   */
  public void setupRootParameters( Main self, boolean isCalledAfterContructor ) {
    //specific to simulation setup
  }

  public void setupEngine( Engine engine ) {
    //specific to simulation setup
    engine.setATOL( 1.0E-5 );
    // Tolerances and solver choices are passed as raw codes. The run starts at time 0 in real-time
    // mode at scale 1.0.
    engine.setRTOL( 1.0E-5 );
    engine.setTTOL( 1.0E-5 );
    engine.setHTOL( 0.001 );
    engine.setSolverODE( 0 );
    engine.setSolverNAE( 50 );
    engine.setSolverDAE( 100 );
    engine.setVMethods( 427829 );
    engine.setStartTime( 0 );
    engine.setTimeUnit( 60000 );
    engine.setRealTimeMode( true );
    engine.setRealTimeScale( 1.0 );
  }

  public void setup( Container container ) {
    //specific to simulation setup
    setName( "Model : Simulation" );
    // Built here, not in the constructor, so text, text1 and button already exist when the group
    // collects them.
    presentation = new ShapeTopLevelPresentationGroup( this, true, 0.0, 0.0, 0.0, 0.0, new Object[] { text, text1, button } );
    icon = new ShapeGroup( this, true, 0.0, 0.0, 0.0, new Object[] { } );
    // presentation mode: 1 inside an applet, 2 inside another container, 0 standalone
    Presentation p = new Presentation( this, container instanceof JApplet ? 1 : container != null ? 2 : 0, container );
    // Started before its panel, toolbar and status bar are fetched and adjusted.
    p.start();
    Panel panel = p.getPanel();
    ToolBar toolBar = p.getToolBar();
    StatusBar statusBar = p.getStatusBar();
    panel.setFrameManagementBalance( 2 );
    // Each call shows or hides one status-bar section, chosen by its index.
    statusBar.setSectionVisible( 5, false );
    statusBar.setSectionVisible( 6, false );
    statusBar.setSectionVisible( 3, false );
    statusBar.setSectionVisible( 7, false );
    statusBar.setSectionVisible( 8, true );
    statusBar.setSectionVisible( 9, false );
    statusBar.setSectionVisible( 4, true );
    statusBar.setSectionVisible( 0, true );
    statusBar.setSectionVisible( 2, false );
    statusBar.setSectionVisible( 1, true );
    // The toolbar sections are toggled by index in the same way.
    toolBar.setSectionVisible( 4, false );
    toolBar.setSectionVisible( 2, true );
    toolBar.setSectionVisible( 1, false );
    toolBar.setSectionVisible( 6, true );
    toolBar.setSectionVisible( 3, true );
    toolBar.setSectionVisible( 5, false );
  }

}
