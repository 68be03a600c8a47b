package com.zoho.sheet.android.reader.feature.stateidentifier;

/**
 * Base of the reader's state flags: small objects, one per view-model component (Dagger scope),
 * that the views share to know which mode the screen is in. Every flag starts off.
 */
public abstract class AbstractStateIdentifier {
}
