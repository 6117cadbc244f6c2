// Stand-in for the simulation engine's ViewArea: a named spot of its owner's view, offered by the ToolBar.
package com.xj.anylogic.engine.presentation;

public class ViewArea {
  final Object owner;
  final String title;

  public ViewArea( Object owner, String title, double x, double y, double unused1, double unused2, double unused3, double unused4, double unused5 ) {
    this.owner = owner;
    this.title = title;
  }
}
