// Stand-in for flutter_boost's IFlutterViewContainer: the Android page that hosts a Flutter view.
package com.idlefish.flutterboost.interfaces;

import android.app.Activity;

public interface IFlutterViewContainer {
    Activity getContextActivity();
}
