/*
 * Player callbacks that NEVideoPlayer forwards to script as events.
 */
package com.dorrobex.neteasyVideoPlayer;

public interface EventListener {
    void onPlay();
    void onPause();
    void onError();
    void onComplete();
    void onBack();
    void onDefinition(String definition);
}
