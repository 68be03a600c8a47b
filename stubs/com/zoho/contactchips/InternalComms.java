// Stand-in for the contact-chips library (outside code): how the text field talks back to its ChipsView.
package com.zoho.contactchips;

public interface InternalComms {
    void clearLastChip();
}
