/*
 * Extends the push SDK's PushService without adding or overriding anything, so it behaves exactly
 * as its parent.
 */
package com.branebex.mall.service;

import com.igexin.sdk.PushService;

public class JiKePushService extends PushService{

}
