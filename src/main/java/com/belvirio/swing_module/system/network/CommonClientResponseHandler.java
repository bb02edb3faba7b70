/*
 * Callbacks with no-op defaults; the JSON onSuccess forwards to the no-argument one, so a subclass
 * may override either.
 */
package com.belvirio.swing_module.system.network;

import org.json.JSONObject;

/**
 * Result of a server call, handed to the main thread
 */
public class CommonClientResponseHandler {

    public void onSuccess(JSONObject response) {
        onSuccess();
    }

    public void onSuccess() {
    }

    public void onFailure(String error) {
    }
}
