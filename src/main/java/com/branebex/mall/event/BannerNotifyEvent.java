/*
 * Has no constructor, so banner stays null until it is assigned.
 */
package com.branebex.mall.event;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class BannerNotifyEvent {
    public ConvenientBanner banner;
}
