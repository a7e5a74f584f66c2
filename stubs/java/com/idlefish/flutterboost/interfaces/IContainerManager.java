// Stand-in for flutter_boost's IContainerManager: the open Flutter containers (pages), topmost first.
package com.idlefish.flutterboost.interfaces;

public interface IContainerManager {
    /** The topmost open Flutter container, or null when none is open. */
    IContainerRecord getCurrentTopRecord();
}
