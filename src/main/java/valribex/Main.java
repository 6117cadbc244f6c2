/*
 * Models a laptop's power use as a statechart and plots it over time. Three buttons send the text
 * messages TurnOn, MousePressed and TurnOff to the laptop statechart. Entering a leaf state sets
 * EnergyConsumption to that state's constant, and two timeouts move an idle laptop from On to
 * ScreenOff to Hibernate. A recurring event samples EnergyConsumption into a data set that a time
 * plot shows. create() must run before start(), because create() builds the plot that the event
 * updates. enterState and exitState share the work of arming and cancelling each state's
 * transitions.
 */
package valribex;

import com.xj.anylogic.engine.ActiveObject;
import com.xj.anylogic.engine.ActiveObjectCollection;
import com.xj.anylogic.engine.Engine;
import com.xj.anylogic.engine.EventTimeout;
import com.xj.anylogic.engine.Statechart;
import com.xj.anylogic.engine.Transition;
import com.xj.anylogic.engine.TransitionMessage;
import com.xj.anylogic.engine.TransitionTimeout;
import com.xj.anylogic.engine.analysis.Chart2DPlot;
import com.xj.anylogic.engine.analysis.DataSet;
import com.xj.anylogic.engine.analysis.DataUpdater;
import com.xj.anylogic.engine.analysis.TimePlot;
import com.xj.anylogic.engine.presentation.Panel;
import com.xj.anylogic.engine.presentation.ShapeButton;
import com.xj.anylogic.engine.presentation.ShapeGroup;
import com.xj.anylogic.engine.presentation.ShapeTopLevelPresentationGroup;
import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.engine.presentation.ViewArea;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Main extends ActiveObject {
	
	public int EnergyConsumption;
	
	// Event Timeouts
	public EventTimeout _plot_autoUpdateEvent_xjal = new EventTimeout( this );
	
	/**
	 * Each EventTimeout callback tests the event by identity and falls back to the superclass, so
	 * a new event needs a branch in all five of these methods.
	 */
	@Override
	public String getNameOf( EventTimeout _e ) {
		if( _e == _plot_autoUpdateEvent_xjal ) return "plot auto update event";
		return super.getNameOf( _e );
	}
	
	@Override
	public int getModeOf( EventTimeout _e ) {
		if( _e == _plot_autoUpdateEvent_xjal ) return 1;
		return super.getModeOf( _e );
	}
	
	@Override
	public double getFirstOccurrenceTime( EventTimeout _e ) {
		// EnergyConsumption is 0 both before the statechart starts and in PowerOff, so this first
		// sample at the engine's start time is 0.
		if( _e == _plot_autoUpdateEvent_xjal ) return getEngine().getStartTime();
		return super.getFirstOccurrenceTime( _e );
	}
	
	@Override
	public double evaluateTimeoutOf( EventTimeout _e ) {
		// Sets the 1 model time unit that the plot event waits between updates.
		if( _e == _plot_autoUpdateEvent_xjal ) return 1;
		return super.evaluateTimeoutOf( _e );
	}
	
	@Override
	public void executeActionOf( EventTimeout _e ) {
		// Relies on plot having been built by create(); until then the field is null.
		if( _e == _plot_autoUpdateEvent_xjal ) {
			plot.updateData();
		}
		else {
			super.executeActionOf( _e );
		}
	}
	
	/**
	 * The single statechart for the laptop's power states; its active leaf state decides
	 * EnergyConsumption.
	 */
	public Statechart laptop = new Statechart( this, (short) 3 );
	
	/**
	 * Short state codes; PowerOn is a composite state that holds On, ScreenOff and Hibernate,
	 * while PowerOff sits alone at top level.
	 */
	public static final short PowerOff = 0;
	public static final short PowerOn = 1;
	public static final short On = 2;
	public static final short ScreenOff = 3;
	public static final short Hibernate = 4;
	
	@Override
	public String getNameOf( Statechart _s ) {
		if( _s == laptop ) return "laptop";
		return super.getNameOf( _s );
	}
	
	@Override
	public void executeActionOf( Statechart _s ) {
		if( _s == laptop ) {
			// The statechart always begins in PowerOff.
			enterState( PowerOff, true );
		}
		else {
			super.executeActionOf( _s );
		}
	}
	
	@Override
	public String getNameOfState( short _state ) {
		switch( _state ) {
			case PowerOff: return "PowerOff";
			case PowerOn: return "PowerOn";
			case On: return "On";
			case ScreenOff: return "ScreenOff";
			case Hibernate: return "Hibernate";
			default: return super.getNameOfState( _state );
		}
	}
	
	@Override
	public boolean stateContainsState( short compstate, short simpstate ) {
		// Reports that PowerOn contains On, ScreenOff and Hibernate; this must agree with
		// getContainerStateOf, which gives the same nesting from the inner state's side.
		if( compstate == PowerOn && ( simpstate == ScreenOff || simpstate == On || simpstate == Hibernate ) ) return true;
		return super.stateContainsState( compstate, simpstate );
	}
	
	@Override
	public short getContainerStateOf( short _state ) {
		switch( _state ) {
			case On: return PowerOn;
			case ScreenOff: return PowerOn;
			case Hibernate: return PowerOn;
			default: return super.getContainerStateOf( _state );
		}
	}
	
	// Each state sets a constant energy consumption value on entry
	@Override
	public void enterState( short _state, boolean _destination ) {
		// Entering a state arms only the transitions that leave it, and exitState cancels them
		// again. So the live transitions are those of the current leaf plus transition1 of the
		// enclosing PowerOn.
		switch( _state ) {
			case PowerOff: {
					laptop.setActiveState_xjal( PowerOff );
					EnergyConsumption = 0;
					transition.start();
					return;
				}
			// PowerOn is never set as the active state itself. It arms transition1 (TurnOff) so
			// that TurnOff works in every inner state, and when PowerOn is the destination it
			// descends into On, its default inner state.
			case PowerOn: {
					transition1.start();
					if( _destination ) enterState( On, true );
					return;
				}
			case On: {
					laptop.setActiveState_xjal( On );
					EnergyConsumption = 10;
					// transition2 is the 5-unit idle timeout to ScreenOff; transition6 is the
					// MousePressed self-loop that restarts it.
					transition2.start();
					transition6.start();
					return;
				}
			case ScreenOff: {
					laptop.setActiveState_xjal( ScreenOff );
					EnergyConsumption = 3;
					// From ScreenOff, transition3 goes to Hibernate after 10 units, and
					// transition4 returns to On on MousePressed.
					transition3.start();
					transition4.start();
					return;
				}
			case Hibernate: {
					laptop.setActiveState_xjal( Hibernate );
					EnergyConsumption = 1;
					transition5.start();
					return;
				}
			default: {
				super.enterState( _state, _destination );
			}
		}
	}
	
	/**
	 * Leaves the transition being taken untouched and cancels every other armed transition of the
	 * exited state, so none can fire after the state is left.
	 */
	@Override
	public void exitState( short _state, Transition _t, boolean _source, Statechart _statechart ) {
		switch( _state ) {
			case PowerOff: {
					if( !_source || _t != transition ) transition.cancel();
					return;
				}
			case PowerOn: {
					// When TurnOff leaves PowerOn, exitInnerStates runs first so that the active
					// inner state is exited too and its timeouts and mouse transition are
					// cancelled.
					if( _source ) exitInnerStates( _state, _statechart );
					if( !_source || _t != transition1 ) transition1.cancel();
					return;
				}
			case On: {
					if( !_source || _t != transition2 ) transition2.cancel();
					if( !_source || _t != transition6 ) transition6.cancel();
					return;
				}
			case ScreenOff: {
					if( !_source || _t != transition3 ) transition3.cancel();
					if( !_source || _t != transition4 ) transition4.cancel();
					return;
				}
			case Hibernate: {
					if( !_source || _t != transition5 ) transition5.cancel();
					return;
				}
			default: {
				super.exitState( _state, _t, _source, _statechart );
			}
		}
	}
	
	// The transitions of statecharts
	
	public TransitionTimeout transition2 = new TransitionTimeout( this );
	/**
	 * Both timeouts belong to laptop; evaluateTimeoutOf below gives their delays.
	 */
	public TransitionTimeout transition3 = new TransitionTimeout( this );
	
	@Override
	public String getNameOf( TransitionTimeout _t ) {
		if( _t == transition2 ) return "transition2";
		if( _t == transition3 ) return "transition3";
		return super.getNameOf( _t );
	}
	
	@Override
	public Statechart getStatechartOf( TransitionTimeout _t ) {
		if( _t == transition2 ) return laptop;
		if( _t == transition3 ) return laptop;
		return super.getStatechartOf( _t );
	}
	
	/**
	 * Each timeout action exits its source leaf and then enters its target leaf. Both stay inside
	 * PowerOn, so transition1 (TurnOff) keeps running across them.
	 */
	@Override
	public void executeActionOf( TransitionTimeout _t ) {
		if( _t == transition2 ) {
			exitState( On, _t, true, laptop );
			enterState( ScreenOff, true );
		}
		else if( _t == transition3 ) {
			exitState( ScreenOff, _t, true, laptop );
			enterState( Hibernate, true );
		}
		else {
			super.executeActionOf( _t );
		}
	}
	
	@Override
	public double evaluateTimeoutOf( TransitionTimeout _t ) {
		// Example: TurnOn at time 0 gives On (10), then ScreenOff (3) at 5, then Hibernate (1) at
		// 15, because the 10-unit wait starts only on entering ScreenOff.
		if( _t == transition2 ) return 5;
		if( _t == transition3 ) return 10;
		return super.evaluateTimeoutOf( _t );
	}
	
	/**
	 * Message-triggered transitions; testMessageOf sets which text each one accepts.
	 */
	public TransitionMessage transition = new TransitionMessage( this );
	public TransitionMessage transition1 = new TransitionMessage( this );
	public TransitionMessage transition5 = new TransitionMessage( this );
	public TransitionMessage transition4 = new TransitionMessage( this );
	public TransitionMessage transition6 = new TransitionMessage( this );
	
	@Override
	public String getNameOf( TransitionMessage _t ) {
		if( _t == transition ) return "transition";
		if( _t == transition1 ) return "transition1";
		if( _t == transition5 ) return "transition5";
		if( _t == transition4 ) return "transition4";
		if( _t == transition6 ) return "transition6";
		return super.getNameOf( _t );
	}
	
	@Override
	public Statechart getStatechartOf( TransitionMessage _t ) {
		if( _t == transition ) return laptop;
		if( _t == transition1 ) return laptop;
		if( _t == transition5 ) return laptop;
		if( _t == transition4 ) return laptop;
		if( _t == transition6 ) return laptop;
		return super.getStatechartOf( _t );
	}
	
	@Override
	public void executeActionOf( TransitionMessage _t, Object _msg ) {
		// TurnOn from PowerOff enters PowerOn with _destination true, so enterState cascades into
		// On and consumption becomes 10.
		if( _t == transition ) {
			exitState( PowerOff, _t, true, laptop );
			enterState( PowerOn, true );
		}
		else if( _t == transition1 ) {
			exitState( PowerOn, _t, true, laptop );
			enterState( PowerOff, true );
		}
		else if( _t == transition5 ) {
			exitState( Hibernate, _t, true, laptop );
			enterState( On, true );
		}
		else if( _t == transition4 ) {
			exitState( ScreenOff, _t, true, laptop );
			enterState( On, true );
		}
		else if( _t == transition6 ) {
			// Self-loop on On: exiting cancels transition2 and re-entering starts it again, so
			// each MousePressed pushes the ScreenOff timeout back. Pressed at 3 after entering On
			// at 0, the screen goes off at 8 instead of 5.
			exitState( On, _t, true, laptop );
			enterState( On, true );
		}
		else {
			super.executeActionOf( _t, _msg );
		}
	}
	
	/**
	 * transition and transition5 share TurnOn, and transition4 and transition6 share MousePressed.
	 * The members of each pair are armed in different states, so only the one in the current state
	 * can react, and TurnOn does nothing in On or ScreenOff.
	 */
	@Override
	public boolean testMessageOf( TransitionMessage _t, Object _msg ) {
		if( _t == transition ) return _msg.equals( "TurnOn" );
		if( _t == transition1 ) return _msg.equals( "TurnOff" );
		if( _t == transition5 ) return _msg.equals( "TurnOn" );
		if( _t == transition4 ) return _msg.equals( "MousePressed" );
		if( _t == transition6 ) return _msg.equals( "MousePressed" );
		return super.testMessageOf( _t, _msg );
	}
	
// Plots
	public DataSet _plot_expression0_dataSet_xjal = new DataSet( 1000, new DataUpdater() {
		// Starts as NaN, which is unequal to every time, so the first update always records a
		// point.
		double _lastUpdateX = Double.NaN;
		
		public void update( DataSet dataSet ) {
			// Skips a second update at the same model time, so one instant adds at most one point.
			if( time() == _lastUpdateX ) return;
			// Update the values of the data set
			dataSet.add( time(), EnergyConsumption );
			_lastUpdateX = time();
		}
	} )
	;
	
	// _origin_VA for view area
	public ViewArea _origin_VA = 
		new ViewArea( this, "[Origin]", 0, 0, 101, 1, 1.0, 100, 100 );
	
	// add view area to hashtable
	@Override
	public int getViewAreas( Map<String, ViewArea> _output ) {
		// Add view elements of the current active object
		if( _output != null ) _output.put( "_origin_VA", _origin_VA );
		// Add view elements of the nested active objects
		return 1 + super.getViewAreas( _output );
	}
	
	/**
	 * All three button fonts are one shared Font instance.
	 */
	static final Font _powerOn_Font = new Font( "Dialog", Font.PLAIN, 11 );
	static final Font _mouse_Font = _powerOn_Font;
	static final Font _powerOff_Font = _powerOn_Font;
	/**
	 * Shape ids that executeShapeControlAction and getPersistentShape both use; each button passes
	 * its own id.
	 */
	static final int _powerOn = 1;
	static final int _mouse = 2;
	static final int _powerOff = 3;
	static final int _plot = 4;
	static final int _presentation = 0;
	static final int _icon = -1;
	
	@Override
	public void executeShapeControlAction( int _shape, int index ) {
		switch( _shape ) {
			case _powerOn: {
					laptop.fireEvent( "TurnOn" );
					break;
				}
			case _mouse: {
					laptop.fireEvent( "MousePressed" );
					break;
				}
			case _powerOff: {
					laptop.fireEvent( "TurnOff" );
					break;
				}
			default: {
				super.executeShapeControlAction( _shape, index );
			}
		}
	}
	
	/**
	 * Each button's action goes through executeShapeControlAction with its id, so the mapping from
	 * id to message stays in that one switch.
	 */
	ShapeButton powerOn = new ShapeButton( this
		, true, 400, 50, 100, 30
		, UtilitiesColor.controlDefault, UtilitiesColor.controlDefault, _powerOn_Font, "powerOn" ) {
		public void action() {
			executeShapeControlAction( _powerOn, 0 );
		}
		
	}
	;
	ShapeButton mouse = new ShapeButton( this
		, true, 270, 50, 100, 30
		, UtilitiesColor.controlDefault, UtilitiesColor.controlDefault, _mouse_Font, "mouse" ) {
		public void action() {
			executeShapeControlAction( _mouse, 0 );
		}
		
	}
	;
	ShapeButton powerOff = new ShapeButton( this
		, true, 400, 80, 100, 30
		, UtilitiesColor.controlDefault, UtilitiesColor.controlDefault, _powerOff_Font, "powerOff" ) {
		public void action() {
			executeShapeControlAction( _powerOff, 0 );
		}
		
	}
	;
	/**
	 * Built in create(), so it is null until then.
	 */
	TimePlot plot;
	
	ShapeTopLevelPresentationGroup presentation;
	ShapeGroup icon;
	
	
	/**
	 * Returns null for any id not listed.
	 */
	public Object getPersistentShape( int _shape ) {
		switch( _shape ) {
			case _icon: return icon;
			case _presentation: return presentation;
			case _powerOn: return powerOn;
			case _mouse: return mouse;
			case _powerOff: return powerOff;
			case _plot: return plot;
		}
		return null;
	}
	
	/**
	 * Polyline vertices for each transition arrow; each X array pairs with the Y array of the same
	 * transition, and the two must be the same length.
	 */
	static final int[] _transition_pointsX_xjal = new int[] { 300, 220 };
	static final int[] _transition_pointsY_xjal = new int[] { 170, 170 };
	static final int[] _transition1_pointsX_xjal = new int[] { 220, 300 };
	static final int[] _transition1_pointsY_xjal = new int[] { 180, 180 };
	static final int[] _transition2_pointsX_xjal = new int[] { 120, 120 };
	static final int[] _transition2_pointsY_xjal = new int[] { 130, 160 };
	static final int[] _transition3_pointsX_xjal = new int[] { 120, 120 };
	static final int[] _transition3_pointsY_xjal = new int[] { 190, 220 };
	static final int[] _transition5_pointsX_xjal = new int[] { 90, 70, 70, 90 };
	static final int[] _transition5_pointsY_xjal = new int[] { 240, 240, 110, 110 };
	static final int[] _transition4_pointsX_xjal = new int[] { 160, 160 };
	static final int[] _transition4_pointsY_xjal = new int[] { 160, 130 };
	static final int[] _transition6_pointsX_xjal = new int[] { 190, 210, 210, 190 };
	static final int[] _transition6_pointsY_xjal = new int[] { 110, 110, 120, 120 };
	
	/**
	 * Draws only when _publicOnly is false. PowerOn's box at (60, 50), 160 by 220, encloses the
	 * three inner state boxes, matching the nesting in stateContainsState.
	 */
	private void drawModelElements_Statecharts_xjal( Panel _panel, Graphics2D _g, boolean _publicOnly ) {
		if( !_publicOnly ) drawState( _panel, _g, 300, 160, 100, 30, 10, 10, "PowerOff", UtilitiesColor.GOLD, PowerOff, laptop );
		if( !_publicOnly ) drawState( _panel, _g, 60, 50, 160, 220, 10, 10, "PowerOn", null, PowerOn, laptop );
		if( !_publicOnly ) drawState( _panel, _g, 90, 220, 100, 30, 10, 10, "Hibernate", UtilitiesColor.GOLD, Hibernate, laptop );
		if( !_publicOnly ) drawState( _panel, _g, 90, 100, 100, 30, 10, 10, "On", UtilitiesColor.GOLD, On, laptop );
		if( !_publicOnly ) drawState( _panel, _g, 90, 160, 100, 30, 10, 10, "ScreenOff", UtilitiesColor.GOLD, ScreenOff, laptop );
		if( !_publicOnly ) drawTransition( _panel, _g, _transition_pointsX_xjal, _transition_pointsY_xjal, 310, 170, null, transition );
		if( !_publicOnly ) drawTransition( _panel, _g, _transition1_pointsX_xjal, _transition1_pointsY_xjal, 230, 180, null, transition1 );
		if( !_publicOnly ) drawStatechartEntryPoint( _panel, _g, 350, 130, 350, 160, 360, 130, "laptop", laptop );
		if( !_publicOnly ) drawInitialStatePointer( _panel, _g, 140, 60, 140, 100 );
		if( !_publicOnly ) drawTransition( _panel, _g, _transition2_pointsX_xjal, _transition2_pointsY_xjal, 130, 130, null, transition2 );
		if( !_publicOnly ) drawTransition( _panel, _g, _transition3_pointsX_xjal, _transition3_pointsY_xjal, 130, 190, null, transition3 );
		if( !_publicOnly ) drawTransition( _panel, _g, _transition4_pointsX_xjal, _transition4_pointsY_xjal, 170, 160, null, transition4 );
		if( !_publicOnly ) drawTransition( _panel, _g, _transition5_pointsX_xjal, _transition5_pointsY_xjal, 100, 240, null, transition5 );
		if( !_publicOnly ) drawTransition( _panel, _g, _transition6_pointsX_xjal, _transition6_pointsY_xjal, 200, 110, null, transition6 );
	}
	
	private void drawModelElements_PlainVariables_xjal( Panel _panel, Graphics2D _g, boolean _publicOnly ) {
		if( !_publicOnly ) drawPlainVariable( _panel, _g, 270, 260, 10, 0, "EnergyConsumption", EnergyConsumption, false );
	}
	
	
	public void drawModelElements(Panel _panel, Graphics2D _g, boolean _publicOnly) {
		drawModelElements_Statecharts_xjal( _panel, _g, _publicOnly );
		drawModelElements_PlainVariables_xjal( _panel, _g, _publicOnly );
	}
	
	
	private boolean onClickModelAt_PlainVariables_xjal( Panel _panel, double _x, double _y, int _clickCount, boolean _publicOnly ) {
		// A click at (270, 260), where EnergyConsumption is drawn, adds an inspect for it;
		// returning true tells the caller the click was handled.
		if( !_publicOnly && modelElementContains( _x, _y, 270, 260 ) ) {
			_panel.addInspect( 270, 260, this, "EnergyConsumption" );
			return true;
		}
		return false;
	}
	
	public boolean onClickModelAt(Panel _panel, double _x, double _y, int _clickCount, boolean _publicOnly) {
		if( onClickModelAt_PlainVariables_xjal( _panel, _x, _y, _clickCount, _publicOnly ) ) {
			return true;
		}
		return false;
	}
	
	public Main( Engine engine,ActiveObject owner,ActiveObjectCollection<? extends Main> collection ) {
		super( engine,owner,collection );
	}
	
	/**
	 * Order matters: plot must exist before the presentation group that lists it, and both must
	 * exist before onCreate runs.
	 */
	public void create() {
		setupPlainVariables_xjal();
		// One data set, one title and one appearance; the three lists are matched by index.
		final List<DataSet> _items = new ArrayList<DataSet>( 1 );
		_items.add( _plot_expression0_dataSet_xjal );
		final List<String> _titles = new ArrayList<String>( 1 );
		_titles.add( "EnergyConsumption" );
		final List<Chart2DPlot.Appearance> _appearances = new ArrayList<Chart2DPlot.Appearance>( 1 );
		_appearances.add( new Chart2DPlot.Appearance( UtilitiesColor.limeGreen
		, true, 1, 1.0f, 0 ) );
		plot = 
			new TimePlot( this, true, 440, 150, 240, 190, null, null, 40, 20, 180, 120, UtilitiesColor.white, UtilitiesColor.black, UtilitiesColor.black
				, 30, 1, 100., null, 1, 0., 15., 1, 1, UtilitiesColor.darkGray, UtilitiesColor.darkGray
				, _items, _titles, _appearances );
		this.presentation = new ShapeTopLevelPresentationGroup( this, true, 0, 0, 0, 0
		, new Object[] { powerOn, mouse, powerOff, plot } );
		this.icon = new ShapeGroup( this, true, 0, 0, 0
		, new Object[] {  } );
		assignInitialConditions_xjal();
		onCreate();
	}
	
	/**
	 * laptop.start() leads to the statechart's action above, which enters PowerOff. Starting the
	 * plot event first gives the same first sample, because EnergyConsumption is already 0.
	 */
	public void start() {
		_plot_autoUpdateEvent_xjal.start();
		laptop.start();
		onStartup();
	}
	
	public void setupPlainVariables_xjal() {
	}
	
	public void onChange() {
		laptop.onChange();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		_plot_autoUpdateEvent_xjal.onDestroy();
		laptop.onDestroy();
		_plot_expression0_dataSet_xjal.destroyUpdater();
	}
}
