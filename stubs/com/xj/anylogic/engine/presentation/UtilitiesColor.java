// Stand-in for the simulation engine's UtilitiesColor: the named colours the model uses.
package com.xj.anylogic.engine.presentation;

import java.awt.Color;
import java.awt.SystemColor;

public class UtilitiesColor {
  public static final Color controlDefault = SystemColor.control;
  public static final Color black = Color.black;
  public static final Color white = Color.white;
  public static final Color GOLD = new Color( 255, 215, 0 );
  public static final Color limeGreen = new Color( 50, 205, 50 );
  public static final Color darkGray = Color.darkGray;
}
