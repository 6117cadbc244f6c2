// Stand-in for the simulation engine's collection of active objects: the model only names the type.
package com.xj.anylogic.engine;

public class ActiveObjectCollection<T> {
}
