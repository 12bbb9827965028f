/*
 * SeekBar that builds its own three-layer progress drawable from fixed resources and gives the
 * background track a drop shadow. The constructor turns on software rendering, which Paint shadow
 * layers on shapes need on hardware-accelerated views. It then installs the drawable through
 * superSetProgressDrawable, because setProgressDrawable is overridden to ignore every call,
 * including any made from XML attributes during construction. The shadow goes on the Paint behind
 * the background drawable: a ShapeDrawable exposes it directly, and a GradientDrawable's fill
 * paint is read by reflection.
 */
package com.synerel.sdk.makeup.android.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;

import com.synerel.sdk.makeup.camera.R;

import java.lang.reflect.Field;

public class ShadowSeekBar extends SeekBar {
    public ShadowSeekBar(final Context context) {
        this(context, null);
    }

    public ShadowSeekBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowSeekBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setLayerType exists from API 11 on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        superSetProgressDrawable(buildProgressDrawable());
    }

    @SuppressWarnings("deprecation")
    protected Drawable buildProgressDrawable() {
        final Drawable progressBgDrawable = getResources().getDrawable(R.drawable.vs_sdk_lip_setting_seekbar_track_bg_v2);
        if (progressBgDrawable instanceof ShapeDrawable) {
            final ShapeDrawable shapeDrawable = (ShapeDrawable) progressBgDrawable;
            setShadowToPaint(shapeDrawable.getPaint());
        } else if (progressBgDrawable instanceof GradientDrawable) {
            final GradientDrawable gradientDrawable = (GradientDrawable) progressBgDrawable;
            final Paint paint = getPaintFrom(gradientDrawable);
            setShadowToPaint(paint);
        }
        final Drawable progressSecDrawable = getResources().getDrawable(R.drawable.vs_sdk_lip_setting_seekbar_track_secp_v2);
        final Drawable progressDrawable = getResources().getDrawable(R.drawable.vs_sdk_lip_setting_seekbar_track_p_v2);
        // The array order must match the indices given to setId below. ProgressBar finds the
        // background, secondaryProgress and progress layers by these ids.
        final LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{progressBgDrawable, progressSecDrawable, progressDrawable});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        return layerDrawable;
    }

    protected Paint getPaintFrom(final GradientDrawable gradientDrawable) {
        Paint gradientPaint = null;
        try {
            // Any failure is swallowed and null is returned, for example a missing field or denied
            // access. setShadowToPaint then skips the null paint.
            final Field mFillPaint = GradientDrawable.class.getDeclaredField("mFillPaint");
            mFillPaint.setAccessible(true);
            gradientPaint = (Paint) mFillPaint.get(gradientDrawable);
        } catch (Exception ignore) {
        }
        return gradientPaint;
    }

    /**
     * Blocks every outside replacement, so the track built in the constructor stays in place.
     */
    @Override
    public void setProgressDrawable(final Drawable d) {
        // do nothing
    }

    protected void setShadowToPaint(final Paint paint) {
        if (paint != null) {
            // One TypedValue is reused for the three lookups, and each lookup overwrites the
            // previous one.
            final TypedValue typedValue = new TypedValue();

            getResources().getValue(R.dimen.vs_sdk_camera_setting_shadow_dx, typedValue, true);
            final float dx = typedValue.getFloat();
            getResources().getValue(R.dimen.vs_sdk_camera_setting_shadow_dy, typedValue, true);
            final float dy = typedValue.getFloat();
            getResources().getValue(R.dimen.vs_sdk_camera_setting_shadow_radius, typedValue, true);
            final float radius = typedValue.getFloat();
            final int color = getResources().getColor(R.color.vs_sdk_camera_vip_setting_shadow_color);
            // The values are read in the order dx, dy, radius, but setShadowLayer takes radius
            // first.
            paint.setShadowLayer(radius, dx, dy, color);
        }
    }

    /**
     * The only route to the real SeekBar implementation.
     */
    protected void superSetProgressDrawable(Drawable d) {
        super.setProgressDrawable(d);
    }
}
