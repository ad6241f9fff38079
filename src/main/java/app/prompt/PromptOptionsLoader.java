/*
 * Fills a PromptBase with the prompt's appearance and behavior settings for a given activity.
 * Hard-coded defaults are set first, with sizes given in density-independent units and multiplied
 * by the screen density. The theme attribute MaterialTapTargetPromptTheme is then resolved to a
 * style, and each attribute that style defines overrides the matching default. After the style is
 * read and recycled, an optional target view and the parent of the content view are looked up in
 * the activity. Those fields stay unset if the views are not found.
 */
package app.prompt;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import base.PromptBase;
import base.PromptRect;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.main.MainActivity;

import common.TypefaceFactory;

import ripple.PromptRipple;

import shape.PromptFocalShape;

public final class PromptOptionsLoader extends PromptBase {

    public PromptOptionsLoader(final MainActivity activity) {
        super();
        final VariantHandler host = new VariantHandler(activity, 0);
        // -1 has all bits set, which is opaque white; it is the default for both the main text and
        // the focal color.
        this.textColor = -1;
        this.secondaryTextColor = Color.argb(179, 255, 255, 255);
        this.backgroundColor = Color.argb(244, 63, 81, 181);
        this.focalColor = -1;
        this.clipToFocal = true;
        this.autoDismiss = true;
        this.dismissOnOutside = true;
        final PorterDuff.Mode multiply = PorterDuff.Mode.MULTIPLY;
        this.tintMode = multiply;
        this.pulseEnabled = true;
        // 8388611 is Gravity.START, so both text blocks align to the start edge by default.
        this.primaryGravity = 8388611;
        this.secondaryGravity = 8388611;
        // Each drawing helper is given its own anti-aliased Paint and fresh, empty geometry
        // objects.
        final PromptFocalShape shape = new PromptFocalShape();
        (shape.paint = new Paint()).setAntiAlias(true);
        shape.position = new PointF();
        shape.focalPoint = new PointF();
        shape.path = new Path();
        this.focalShape = shape;
        final PromptRipple ripple = new PromptRipple();
        (ripple.paint = new Paint()).setAntiAlias(true);
        ripple.center = new PointF();
        ripple.bounds = new RectF();
        ripple.path = new Path();
        this.focalRipple = ripple;
        final PromptRect promptRect = new PromptRect();
        promptRect.bounds = new RectF();
        this.focalRect = promptRect;
        this.host = host;
        // Defaults are in dp; for example, at density 2.0 the focal radius becomes 88 px and the
        // maximum text width 800 px.
        final float density = activity.getResources().getDisplayMetrics().density;
        this.focalRadius = 44.0f * density;
        this.innerRadius = 22.0f * density;
        this.textSpacing = 18.0f * density;
        this.maxTextWidth = 400.0f * density;
        this.iconSize = 40.0f * density;
        this.iconPadding = 20.0f * density;
        this.textPadding = 16.0f * density;
        // resolveAttribute with true follows references, so value.resourceId names the style read
        // below.
        final TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.MaterialTapTargetPromptTheme, value, true);
        final TypedArray obtainStyledAttributes = activity.obtainStyledAttributes(value.resourceId, PromptStyleable.attrs);
        // Each getter uses the current field as its fallback, so an attribute missing from the
        // style keeps the default set above.
        this.textColor = obtainStyledAttributes.getColor(14, this.textColor);
        this.secondaryTextColor = obtainStyledAttributes.getColor(20, this.secondaryTextColor);
        this.primaryText = obtainStyledAttributes.getString(13);
        this.secondaryText = obtainStyledAttributes.getString(19);
        this.backgroundColor = obtainStyledAttributes.getColor(2, this.backgroundColor);
        this.focalColor = obtainStyledAttributes.getColor(6, this.focalColor);
        this.focalRadius = obtainStyledAttributes.getDimension(7, this.focalRadius);
        this.innerRadius = obtainStyledAttributes.getDimension(16, this.innerRadius);
        this.textSpacing = obtainStyledAttributes.getDimension(22, this.textSpacing);
        this.maxTextWidth = obtainStyledAttributes.getDimension(12, this.maxTextWidth);
        this.iconSize = obtainStyledAttributes.getDimension(26, this.iconSize);
        this.iconPadding = obtainStyledAttributes.getDimension(8, this.iconPadding);
        this.textPadding = obtainStyledAttributes.getDimension(27, this.textPadding);
        this.autoDismiss = obtainStyledAttributes.getBoolean(0, this.autoDismiss);
        this.dismissOnOutside = obtainStyledAttributes.getBoolean(1, this.dismissOnOutside);
        this.showIcon = obtainStyledAttributes.getBoolean(4, this.showIcon);
        this.showCircle = obtainStyledAttributes.getBoolean(3, this.showCircle);
        this.primaryTypefaceWeight = obtainStyledAttributes.getInt(17, this.primaryTypefaceWeight);
        this.secondaryTypefaceWeight = obtainStyledAttributes.getInt(23, this.secondaryTypefaceWeight);
        // The font family name, the style int and the weight of the primary text are combined to
        // pick a Typeface; a missing style reads as 0.
        final String string = obtainStyledAttributes.getString(15);
        final int int1 = obtainStyledAttributes.getInt(18, 0);
        this.primaryTypeface = TypefaceFactory.resolveTypeface(int1, primaryTypefaceWeight, string);
        final String string2 = obtainStyledAttributes.getString(21);
        final int int2 = obtainStyledAttributes.getInt(24, 0);
        this.secondaryTypeface = TypefaceFactory.resolveTypeface(int2, secondaryTypefaceWeight, string2);
        this.fontAssetPath = obtainStyledAttributes.getString(5);

        obtainStyledAttributes.getColor(9, this.backgroundColor);
        obtainStyledAttributes.getColorStateList(10);
        // A missing tint attribute reads as -1 and, like any unlisted value, falls back to
        // MULTIPLY; 3, 5, 9, 15 and 16 map to SRC_OVER, SRC_IN, SRC_ATOP, SCREEN and ADD, and 14
        // maps to MULTIPLY.
        final int int3 = obtainStyledAttributes.getInt(11, -1);
        PorterDuff.Mode tintMode = multiply;
        if (int3 != 3) {
            if (int3 != 5) {
                if (int3 != 9) {
                    switch (int3) {
                        case 14: {
                            tintMode = multiply;
                            break;
                        }
                        case 15: {
                            tintMode = PorterDuff.Mode.SCREEN;
                            break;
                        }
                        case 16: {
                            tintMode = PorterDuff.Mode.valueOf("ADD");
                            break;
                        }
                        default: {
                            tintMode = multiply;
                            break;
                        }
                    }
                } else {
                    tintMode = PorterDuff.Mode.SRC_ATOP;
                }
            } else {
                tintMode = PorterDuff.Mode.SRC_IN;
            }
        } else {
            tintMode = PorterDuff.Mode.SRC_OVER;
        }
        this.tintMode = tintMode;
        final int resourceId = obtainStyledAttributes.getResourceId(25, 0);
        // The array is recycled right after the last value is read and must not be used after this
        // call.
        obtainStyledAttributes.recycle();
        // A resource id of 0 means no target attribute was given; hasTarget becomes true only if
        // the id is found in the activity's views.
        if (resourceId != 0) {
            final View targetView = activity.findViewById(resourceId);
            this.targetView = targetView;
            if (targetView != null) {
                this.hasTarget = true;
            }
        }
        // contentParent is the parent of the activity's content frame and stays unset when the
        // content view is absent.
        final View viewById = activity.findViewById(android.R.id.content);
        if (viewById != null) {
            this.contentParent = (View) viewById.getParent();
        }
    }
}
