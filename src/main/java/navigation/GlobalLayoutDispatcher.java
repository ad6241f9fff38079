/*
 * A single global-layout listener whose kind decides how target is cast and handled. Kind 0
 * updates a NavigationView's header padding and its four inset foregrounds from the view's
 * on-screen position. Kinds 1 and 2 act on other targets, calling g() on their inner objects or
 * dismissing the target depending on whether the view in field G or E is shown. Any other kind
 * sizes and offsets a SmartMaterialSpinner's dropdown. The target must match its kind, or the cast
 * throws ClassCastException.
 */
package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.k2_2;

import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Iterator;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final int kind;
    public final Object target;

    public GlobalLayoutDispatcher(final Object target, final int kind) {
        this.kind=kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        final int kind = this.kind;
        final boolean b = true;
        Object item;
        switch (kind) {
            default: {
                SmartMaterialSpinner target1 = (SmartMaterialSpinner) this.target;
                // Removes itself first, so the spinner branch runs only once per registration.
                target1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (target1.getWidth() != 0 && target1.getHeight() != 0){
                    // The dropdown width is the spinner width minus twice D0 unless e0 is set; for
                    // example, width 300 and D0 16 give 268.
                    target1.setDropDownWidth(target1.getWidth()-(target1.e0?0:target1.D0*2));
                    final int dropDownVerticalOffset = target1.getDropDownVerticalOffset();
                    // The offsets are computed only while the vertical offset is not yet positive,
                    // so an existing positive offset is kept.
                    if (dropDownVerticalOffset <= 0) {
                        final int f = target1.f(target1.Z0);
                        target1.setDropDownVerticalOffset(target1.getHeight() - target1.getPaddingBottom() + target1.v0 + f);
                        target1.setDropDownHorizontalOffset((target1.e0?0:target1.D0) - target1.getPaddingLeft());
                        target1.N1 = true;
                        target1.setErrorText(target1.b1);
                    }
                }
                int p1 = SmartMaterialSpinner.P1;
                // When h() is true, both the width and the vertical offset are reset to 0,
                // overriding the values set above.
                if (target1.h()) {
                    target1.setDropDownWidth(0);
                    target1.setDropDownVerticalOffset(0);
                    return;
                }
                return;
            }
            case 2: {
                final  n.b0_2 popupDialog = (n.b0_2)this.target;
                final  k2_2 z = popupDialog.z;
                // Nothing happens unless b() is true and z.Q is false. If view E is shown, z.g()
                // is called; otherwise the target is dismissed.
                if (popupDialog.b() && !z.Q) {
                    final  View e = popupDialog.E;
                    if (e != null && e.isShown()) {
                        z.g();
                        return;
                    }
                    popupDialog.dismiss();
                    return;
                }
                return;
            }
            case 1: {
                final  n.e_2 menuPopup = (n.e_2)this.target;
                final  ArrayList z2 = menuPopup.z;
                // Requires b(), a non-empty list z and a false Q on its first element. If view G
                // is missing or hidden, the target is dismissed; otherwise g() runs on every
                // element.
                if (menuPopup.b() && z2.size() > 0 && !((n.d_2) z2.get(0)).a.Q) {
                    final  View g = menuPopup.G;
                    if (g == null || !g.isShown()) {
                        menuPopup.dismiss();
                        return;
                    }
                    final Iterator iterator = z2.iterator();
                    while (iterator.hasNext()) {
                        item = iterator.next();
                        ((n.d_2) item).a.g();
                    }
                }
                return;
            }
            case 0: {
                NavigationView navigationView = (NavigationView) this.target;
                int[] location = navigationView.D;
                // Fills the view's reused location array; b2 is true only when the top edge sits
                // at screen y 0.
                navigationView.getLocationOnScreen(location);
                boolean b2;
                if (location[1] == 0) b2 = true;
                else b2 = false;
                db.q a = navigationView.A;
                // Padding changes only when P flips. The top padding becomes R only when b has no
                // children and P is true, and 0 otherwise.
                if (a.P != b2) {
                    a.P = b2;
                    int n;
                    if (a.b.getChildCount() <= 0 && a.P) n = a.R;
                    else n = 0;
                    a.a.setPadding(0, n, 0, a.a.getPaddingBottom());
                }
                boolean drawTopInsetForeground;
                if (b2 && navigationView.G) drawTopInsetForeground = true;
                else drawTopInsetForeground = false;
                navigationView.setDrawTopInsetForeground(drawTopInsetForeground);

                boolean rtl;
                if (navigationView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) rtl = true;
                else rtl=false;

                final int left = location[0];
                navigationView.setDrawLeftInsetForeground((left == 0 || navigationView.getWidth() + left == 0)
                        && (rtl ? navigationView.J : navigationView.I));

                // Walk the context wrappers up to the hosting activity, if any.
                Context context = navigationView.getContext();
                Activity activity;
                while (true) {
                    if (!(context instanceof ContextWrapper)) {
                        activity = null;
                        break;
                    }
                    if (context instanceof  Activity) {
                        activity = (Activity) context;
                        break;
                    }
                    context = ((ContextWrapper)context).getBaseContext();
                }
                if (activity != null) {
                    // e's height minus the view's height equal to the view's y means the view's
                    // bottom lines up with e's bottom; the bottom inset also needs a
                    // non-transparent navigation bar color and flag H.
                    final Rect e = db.b0_2.e(activity);
                    final int n2 = e.height();
                    final int height = navigationView.getHeight();
                    boolean b6;
                    if (n2 - height == location[1]) b6 = true;
                    else b6 = false;
                    final int alpha = Color.alpha(activity.getWindow().getNavigationBarColor());
                    boolean b7;
                    if (alpha != 0) b7 = true;
                    else b7 = false;
                    if (b6 && b7 && navigationView.H) b7 = true;
                    else b7 = false;
                    navigationView.setDrawBottomInsetForeground(b7);
                    boolean drawRightInsetForeground = b;
                    if ((e.width() != location[0] && e.width() - navigationView.getWidth() != location[0])
                            ||((rtl?(!navigationView.I):(!navigationView.J)))) drawRightInsetForeground = false;
                    navigationView.setDrawRightInsetForeground(drawRightInsetForeground);
                }
                return;
            }
        }
    }
}
