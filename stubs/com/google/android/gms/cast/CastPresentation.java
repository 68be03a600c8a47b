// Stand-in for the cast SDK (not served): a presentation shown on the cast device's display.
package com.google.android.gms.cast;

import android.app.Presentation;
import android.content.Context;
import android.view.Display;

public class CastPresentation extends Presentation {

    public CastPresentation(Context outerContext, Display display) {
        super(outerContext, display);
    }
}
