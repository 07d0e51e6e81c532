// Stand-in for the GeTui push SDK's com.igexin.sdk.message.GTCmdMessage (not served by any registry
// here): the result of a command sent to the push cloud. The app reads nothing from it.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
