/*
 * Single callback handing an implementer the next Intent together with its position index.
 */
package com.zoho.work.drive.interfaces;

import android.content.Intent;

public interface IActivityAttachListener {

	void onAttachBundle(Intent nextIntent, int nextPosition);

}
