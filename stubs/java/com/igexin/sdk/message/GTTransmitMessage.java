// Stand-in for the GeTui push SDK's com.igexin.sdk.message.GTTransmitMessage (not served by any
// registry here): a pass-through message and its payload.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
