// Stand-in for the simulation engine's DataUpdater: what the model writes to fill a DataSet.
package com.xj.anylogic.engine.analysis;

public interface DataUpdater {
  void update( DataSet dataSet );
}
