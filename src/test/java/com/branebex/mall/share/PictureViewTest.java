/*
 * Opens the full-screen picture view on a comment picture URL from the test server. It waits for
 * the loaded picture to replace the placeholder and checks that a tap on the root closes the
 * screen.
 */
package com.branebex.mall.share;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.branebex.mall.MallApp;
import com.branebex.mall.R;
import com.branebex.mall.ResizableImageViewActivity;
import com.branebex.mall.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One picture full screen (ResizableImageViewActivity), opened as a goods comment opens it. */
@RunWith(RobolectricTestRunner.class)
public class PictureViewTest {

    @Test
    public void thePictureIsShownAndATapClosesIt() {
        // Kit.start runs the server the picture is fetched from.
        Kit.start();
        ResizableImageViewActivity activity = Kit.open(ResizableImageViewActivity.class,
                new Intent().putExtra("imageUrl", MallApp.API_URL_BASE + "/img/comment/1.png"));
        ImageView picture = (ImageView) activity.findViewById(R.id.resizable_image);
        // The server's picture fades in over the placeholder.
        assertTrue(Harness.waitFor(() -> picture.getDrawable() instanceof TransitionDrawable, 3000));
        activity.findViewById(R.id.layout_root).performClick();
        // isFinishing turns true as soon as finish() is called, so no wait is needed.
        assertTrue(activity.isFinishing());
    }
}
