/*
 * Wraps a list of untyped objects, which is stored as passed to the constructor.
 */
package com.branebex.mall.event;

import java.util.List;

public class OnGetWebImagesEvent {
    public OnGetWebImagesEvent(List<Object> webImages) {
        this.webImages = webImages;
    }

    public List<Object> webImages;
}
