/*
 * Converts values to pixels through a per-constant override of valueOf, using display metrics
 * cached once in m. dip and sp scale by density; width and height multiply the screen size by a
 * fraction.
 */
package com.fast.clean.tjt.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.fast.clean.tjt.activity.BaseActivity;

public enum PixValue {
    dip{
        @Override
        public int valueOf(float dpValue) {
            // Rounds to the nearest pixel, so density 2.75 times 10 dp gives 27.5 and returns 28.
            return Math.round(m.density * dpValue);
        }
    },
    sp{
        @Override
        public int valueOf(float spValue) {
            // A nonzero scaled density from BaseActivity.CONFIG takes priority, and zero falls
            // back to the system value.
            if(BaseActivity.CONFIG.getScaledDensity() != 0){
                return Math.round(BaseActivity.CONFIG.getScaledDensity() * spValue);
            }else{
                return Math.round(m.scaledDensity * spValue);
            }
        }
    },
    width{

        @Override
        public int valueOf(float widthValue) {
            // Expects a fraction of the screen and truncates, so 0.5f on a 1080-pixel width gives
            // 540.
            return (int)(m.widthPixels * widthValue);
        }

    },
    height{

        @Override
        public int valueOf(float heightValue) {
            return (int)(m.heightPixels * heightValue);
        }

    };

    /**
     * Read once when the enum loads, so later display changes are not reflected.
     */
    public static DisplayMetrics m = Resources.getSystem().getDisplayMetrics();

    public abstract int valueOf(float value);
}
