// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.WbConnectErrorMessage (not served by
// any registry here): why a Weibo sign-in failed. The app names it only in its listeners, and the
// SsoHandler stand-in never fails, so it has no members.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
