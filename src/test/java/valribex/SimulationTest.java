/*
 * The tests build a Simulation inside a bare JPanel, start the run with a mouse press on the
 * experiment page, then stop the engine's background thread so that model time moves only when
 * to() calls runTo. The laptop model is then driven in one of two ways: pressing its control
 * shapes directly through executeShapeControlAction, or dispatching mouse presses to the Panel. It
 * is checked through its statechart, EnergyConsumption, sampled data set, painted pixels and the
 * toolbar. show() must come before click() or navigate() because it fills panel; run() calls
 * show() itself when panel is still null.
 */
package valribex;

import static org.junit.jupiter.api.Assertions.*;

import com.xj.anylogic.engine.analysis.DataSet;
import com.xj.anylogic.engine.presentation.Panel;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The experiment set up in a plain JPanel, driven by clicks on its Panel and by model time without the wall clock. */
class SimulationTest {
  /**
   * Receives the presentation from setup: one child after show(), none after close.
   */
  private final JPanel container = new JPanel();
  private final Simulation sim = new Simulation();
  /**
   * Null until show(), so click() would fail before it.
   */
  private Panel panel;

  private void show() {
    sim.setup( container );
    panel = sim.getPresentation().getPanel();
  }

  /**
   * Returns the root after the run has started, with model time still at its start and no events
   * run yet.
   */
  private Main run() {
    if ( panel == null ) show();
    // Events run under the experiment's lock: stopping the wall-clock pacing under it leaves model time to the test.
    synchronized ( sim ) {
      // A press at (150, 135) on the experiment page starts the run;
      // runButtonRunsTheModelOnceThenOnlySwitchesToMain sees the state go from 0 to 1 after it.
      click( 150, 135 );
      sim.getEngine().stop();
    }
    return (Main) sim.getEngine().getRoot();
  }

  /**
   * dispatchEvent delivers the press on the calling thread, so its effects can be asserted on the
   * next line; only MOUSE_PRESSED is sent, with a click count of 1.
   */
  private void click( int x, int y ) {
    panel.dispatchEvent( new MouseEvent( panel, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false ) );
  }

  /**
   * runTo includes events due exactly at t, so to(5) already fires a timeout due at 5.
   */
  private void to( double t ) {
    sim.getEngine().runTo( t );
  }

  /**
   * Fires a control shape of Main by its shape id, with no screen coordinates involved.
   */
  private void press( Main main, int button ) {
    main.executeShapeControlAction( button, 0 );
  }

  private static void assertState( Main main, short state, int energy ) {
    // The failure message is the state's name, so a failing check names the state that was
    // expected.
    assertTrue( main.laptop.isStateActive( state ), main.getNameOfState( state ) );
    assertEquals( energy, main.EnergyConsumption );
  }

  private List<String> navigation() {
    List<String> titles = new ArrayList<>();
    // Section 0 of the toolbar holds the navigation buttons; their texts give the page list.
    for ( Component c : ( (Container) sim.getPresentation().getToolBar().getComponent( 0 ) ).getComponents() )
      titles.add( ( (AbstractButton) c ).getText() );
    return titles;
  }

  private void navigate( int i ) {
    ( (AbstractButton) ( (Container) sim.getPresentation().getToolBar().getComponent( 0 ) ).getComponent( i ) ).doClick();
  }

  @Test
  void mainKeepsTheArgumentsAndOpensAWindowOfItsOwn() {
    // Only runs headless, where opening the window throws; the arguments must already be stored by
    // then, as the same array object.
    Assumptions.assumeTrue( GraphicsEnvironment.isHeadless() );
    String[] args = { "-x" };
    assertThrows( HeadlessException.class, () -> Simulation.main( args ) );
    assertSame( args, Simulation.COMMAND_LINE_ARGUMENTS_xjal );
  }

  @Test
  void runButtonRunsTheModelOnceThenOnlySwitchesToMain() {
    show();
    assertEquals( 0, sim.getState() );
    // setup adds exactly one component, the presentation, to the container.
    assertEquals( 1, container.getComponentCount() );
    Main main = run();
    assertEquals( 1, sim.getState() );
    click( 450, 65 ); // powerOn, so Main is shown
    assertState( main, Main.On, 10 );
    // Back on the experiment page, the run button's action must not build a new root; the
    // following powerOff click only works if Main is shown again.
    navigate( 0 );
    sim.executeShapeControlAction( Simulation._button, 0 );
    assertSame( main, sim.getEngine().getRoot() );
    click( 450, 95 ); // powerOff
    assertState( main, Main.PowerOff, 0 );
  }

  @Test
  void timeoutsAndButtonsMoveTheLaptopThroughItsStates() {
    Main main = run();
    assertState( main, Main.PowerOff, 0 );
    press( main, Main._powerOn );
    assertState( main, Main.On, 10 );
    // On times out after 5 units: entered at 0, ScreenOff at 5.
    to( 5 );
    assertState( main, Main.ScreenOff, 3 );
    press( main, Main._mouse );
    assertState( main, Main.On, 10 );
    // The mouse at 5 re-entered On, so the next ScreenOff is due at 5 + 5 = 10.
    to( 10 );
    assertState( main, Main.ScreenOff, 3 );
    // ScreenOff lasts 10 units: entered at 10, Hibernate at 20.
    to( 20 );
    assertState( main, Main.Hibernate, 1 );
    press( main, Main._powerOn );
    assertState( main, Main.On, 10 );
    press( main, Main._powerOff );
    assertState( main, Main.PowerOff, 0 );
    // PowerOff has no timeout, so nothing changes up to 100.
    to( 100 );
    assertState( main, Main.PowerOff, 0 );
  }

  @Test
  void mouseInOnRestartsTheCountdown() {
    Main main = run();
    press( main, Main._powerOn );
    to( 3 );
    press( main, Main._mouse );
    // The mouse at 3 restarts the countdown, so ScreenOff comes at 3 + 5 = 8 rather than at 5.
    to( 7.9 );
    assertState( main, Main.On, 10 );
    to( 8 );
    assertState( main, Main.ScreenOff, 3 );
  }

  @Test
  void turnOffFromScreenOffAndHibernateCancelsTheirTimeouts() {
    Main main = run();
    press( main, Main._powerOn );
    to( 5 );
    press( main, Main._powerOff );
    // Without cancelling, the Hibernate timeout from ScreenOff at 5 would have fired at 15.
    to( 30 );
    assertState( main, Main.PowerOff, 0 );
    press( main, Main._powerOn );
    // powerOn at 30 gives ScreenOff at 35 and Hibernate at 45.
    to( 45 );
    assertState( main, Main.Hibernate, 1 );
    press( main, Main._powerOff );
    assertState( main, Main.PowerOff, 0 );
  }

  @Test
  void messagesThatNoActiveStateTakesChangeNothing() {
    Main main = run();
    press( main, Main._mouse );
    press( main, Main._powerOff );
    assertState( main, Main.PowerOff, 0 );
    press( main, Main._powerOn );
    to( 2 );
    press( main, Main._powerOn ); // does not restart the countdown
    to( 5 );
    // On was entered at 0, so ScreenOff still comes at 5, not at 2 + 5 = 7.
    assertState( main, Main.ScreenOff, 3 );
    to( 15 );
    press( main, Main._mouse );
    // ScreenOff was entered at 5, so Hibernate is due at 15 and to(15) runs it; the mouse is then
    // ignored.
    assertState( main, Main.Hibernate, 1 );
  }

  @Test
  void energyIsSampledOncePerTimeUnitUpToTheCapacity() {
    Main main = run();
    to( 2 );
    press( main, Main._powerOn );
    to( 8 );
    // At 7 the timeout, scheduled at 2, runs before the sample scheduled at 6.
    double[] expected = { 0, 0, 0, 10, 10, 10, 10, 3, 3 };
    DataSet data = main._plot_expression0_dataSet_xjal;
    // Samples at 0, 1, …, 8 give 9 points, with x equal to the index.
    assertEquals( expected.length, data.size() );
    for ( int i = 0; i < expected.length; i++ ) {
      assertEquals( i, data.getX( i ) );
      assertEquals( expected[ i ], data.getY( i ), "at " + i );
    }
    // Samples 0 to 1200 make 1201 points; keeping the latest 1000 drops x from 0 to 200.
    to( 1200 );
    assertEquals( 1000, data.size() );
    assertEquals( 201, data.getX( 0 ) );
  }

  @Test
  void mainViewMarksTheActiveStateAndPlotsTheEnergy() {
    Main main = run();
    click( 450, 65 );
    to( 3 );
    BufferedImage image = new BufferedImage( 800, 600, BufferedImage.TYPE_INT_RGB );
    // The container is in no window, so the panel has no size until one is set here.
    panel.setSize( 800, 600 );
    panel.paint( image.createGraphics() );
    // The mask drops the alpha byte that getRGB always includes.
    assertEquals( 0xff0000, image.getRGB( 110, 100 ) & 0xffffff ); // On's border
    assertEquals( 0, image.getRGB( 320, 160 ) & 0xffffff ); // PowerOff's border
    // EnergyConsumption 10 of 15, at time 2 of 100, in the chart area at (480, 170) sized 180 x 120
    assertEquals( 0x32cd32, image.getRGB( 484, 210 ) & 0xffffff );
  }

  @Test
  void clickOnTheValueOpensAnInspectBoxWithTheLiveValue() {
    Main main = run();
    // The press at (270, 260) hits the EnergyConsumption marker, and the panel opens an inspect
    // box as its first child.
    click( 270, 260 );
    Container box = (Container) panel.getComponent( 0 );
    JLabel value = (JLabel) box.getComponent( 0 );
    assertEquals( " EnergyConsumption = 0", value.getText() );
    click( 450, 65 );
    // The label reads the field on each getText, so it shows the new value without reopening the
    // box.
    assertEquals( " EnergyConsumption = 10", value.getText() );
    ( (AbstractButton) box.getComponent( 1 ) ).doClick();
    // The box's "x" button removes it from the panel.
    assertEquals( 0, panel.getComponentCount() );
  }

  @Test
  void toolBarNavigatesToTheExperimentPageAndTheViewAreas() {
    show();
    assertEquals( List.of( "Experiment page" ), navigation() );
    Main main = run();
    // The run adds Main's view area, "[Origin]", after the experiment page.
    assertEquals( List.of( "Experiment page", "[Origin]" ), navigation() );
    click( 270, 260 );
    navigate( 0 );
    // An inspect box is shown only while the object it belongs to is the presentable.
    assertFalse( panel.getComponent( 0 ).isVisible() );
    click( 450, 65 );
    // On the experiment page the press at (450, 65) reaches no Main button, so the state stays
    // PowerOff.
    assertState( main, Main.PowerOff, 0 );
    navigate( 1 );
    assertTrue( panel.getComponent( 0 ).isVisible() );
    click( 450, 65 );
    assertState( main, Main.On, 10 );
  }

  @Test
  void closeStopsTheModelAndRemovesThePresentation() {
    Main main = run();
    press( main, Main._powerOn );
    to( 3 );
    sim.close();
    to( 50 );
    // Samples at 0, 1, 2 and 3 only: after close no more samples are taken, and the ScreenOff
    // timeout due at 5 never fires.
    assertEquals( 4, main._plot_expression0_dataSet_xjal.size() );
    assertState( main, Main.On, 10 );
    assertEquals( 0, container.getComponentCount() );
  }
}
