/*
 * Supplies the Intent that CastManager launches once a remote display session has started.
 */
package com.zoho.show.renderer.chromecast;

import android.content.Intent;

public interface CastInterface {

    Intent getIntent();
}
