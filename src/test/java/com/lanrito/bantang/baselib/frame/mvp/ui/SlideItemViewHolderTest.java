/*
 * Checks that a slide grid item holder builds its layout with the expected item width and view
 * type.
 */
package com.lanrito.bantang.baselib.frame.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import com.ex.sdk.android.core.dimen.DimenValues;
import com.ex.sdk.android.utils.density.DensityUtils;
import com.ex.sdk.android.vangogh.mix.StarryMixView;
import com.lanrito.bantang.R;
import com.lanrito.bantang.baselib.frame.mvp.ui.slidegrid.SlideItemViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An item of the slide grid: five share the screen width less 30dp. */
@RunWith(RobolectricTestRunner.class)
public class SlideItemViewHolderTest {

    @Test
    public void fiveItemsShareTheScreenWidth() {
        Application app = RuntimeEnvironment.getApplication();
        SlideItemViewHolder<Object> holder = new SlideItemViewHolder<>(new FrameLayout(app));
        holder.bindView();

        // Integer division drops any remainder: on a 1080-pixel screen where 30dp is 90 pixels,
        // (1080 - 90) / 5 = 198.
        assertEquals((DimenValues.screenWidth - DensityUtils.dip2px(app, 30f)) / 5,
                holder.getItemView().findViewById(R.id.clRoot).getLayoutParams().width);
        // The smvOper view in the bound item layout must be a StarryMixView.
        assertTrue(holder.getItemView().findViewById(R.id.smvOper) instanceof StarryMixView);
    }
}
