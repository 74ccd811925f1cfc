/*
 * Callback pair an implementer receives when scrolling turns down or up.
 */
package com.torbeto.universalallacremotecontrol;

public interface NTMVRAOATAN_ScrollDirectionListener {
    void onScrollDown();
    void onScrollUp();
}
