// Stand-in for the simulation engine's ShapeTopLevelPresentationGroup: the group a Panel draws for its presentable.
package com.xj.anylogic.engine.presentation;

public class ShapeTopLevelPresentationGroup extends ShapeGroup {
  public ShapeTopLevelPresentationGroup( Object owner, boolean visible, double x, double y, double z, double rotation, Object[] shapes ) {
    super( owner, visible, x, y, rotation, shapes );
  }
}
