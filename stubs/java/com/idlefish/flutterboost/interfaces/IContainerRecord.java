// Stand-in for flutter_boost's IContainerRecord: one open Flutter container and its page.
package com.idlefish.flutterboost.interfaces;

public interface IContainerRecord {
    IFlutterViewContainer getContainer();
}
