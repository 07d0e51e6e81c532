// Stand-in for the GeTui push SDK's com.igexin.sdk.message.GTNotificationMessage (not served by any
// registry here): a notification the SDK showed. The app reads nothing from it.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
