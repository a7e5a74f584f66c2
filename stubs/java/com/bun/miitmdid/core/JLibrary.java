// Stand-in for the MSA OAID SDK (com.bun, not served by the registry): its library entry. The
// stand-in has no native part to load.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
