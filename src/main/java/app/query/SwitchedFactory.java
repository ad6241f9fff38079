/*
 * Implements several unrelated interfaces in one class, with the kind code fixed at construction
 * picking what several methods do. Kind 25 covers nine subtitle MIME types: f reports support, b
 * sorts them into two groups and d builds a parser for each. Kinds 0 to 2 make evaluate a test on
 * tracked queries, kinds 7 to 14 pick the empty collection n creates, and the View constructor
 * sets kind 19. The insets, card-radius, span and remaining methods ignore kind.
 */
package app.query;

import a4.f_2;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.google.firebase.database.core.persistence.TrackedQuery;
import com.google.firebase.database.core.persistence.TrackedQueryManager;
import com.google.firebase.database.core.utilities.Predicate;
import com.google.firebase.database.core.view.QueryParams;

import a0.FormatUtils;

import app.seldavex.MultiTypeHolder;
import app.tasks.Holder;

import c2.ModelConfig;

import db.e0_2;
import db.f0_2;

import ga.j2_2;

import j2.g1_2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import oh.ProductDetailsParamsBuilder;

import rd.l_2;
import rd.m_2;

import s3.g_2;

import t0.a2_2;
import t0.b0_2;

import u3.i_2;

import w3.h_2;

import x2.o_2;
import x2.r_2;
import x2.z_2;

public final class SwitchedFactory implements Predicate, e0_2, m_2, g_2, u3.g_2, u8.b_2, u8.c_2 {
    public final int kind;

    public SwitchedFactory(int i) {
        this.kind = i;
    }

    @Override
    public long a(o_2 sampleStream) {
        return -1L;
    }

    /**
     * Kind 25 reads the MIME type from the config's n field: x-ssa, x-subrip, ttml+xml and vtt
     * give 1, the other five listed types give 2, and null or anything else throws
     * IllegalArgumentException. Every other kind returns 1 without reading the config.
     */
    @Override
    public int b(ModelConfig mediaItem) {
        switch (this.kind) {
            case 25:
                String mimeType = mediaItem.n;
                if (mimeType == null) {
                    // Checked first because a switch on a null String throws NullPointerException;
                    // this way null gets the same IllegalArgumentException as an unknown type.
                    throw new IllegalArgumentException(FormatUtils.k("Unsupported MIME type: ", mimeType));
                }
                switch (mimeType) {
                    case "text/x-ssa":
                    case "application/x-subrip":
                    case "application/ttml+xml":
                    case "text/vtt":
                        return 1;
                    case "application/dvbsubs":
                    case "application/pgs":
                    case "application/x-mp4-vtt":
                    case "application/x-quicktime-tx3g":
                    case "application/vobsub":
                        return 2;
                    default:
                        throw new IllegalArgumentException(FormatUtils.k("Unsupported MIME type: ", mimeType));
                }
            default:
                return 1;
        }
    }

    @Override
    public z_2 c() {
        return new r_2(-9223372036854775807L);
    }

    /**
     * Kind 25 returns a new parser per call, handing the config's q list to the four constructors
     * that take it; null or unlisted types throw IllegalArgumentException, and every other kind
     * throws IllegalStateException without reading the config.
     */
    @Override
    public i_2 d(ModelConfig mediaItem) {
        switch (this.kind) {
            case 25:
                String mimeType = mediaItem.n;
                List list = mediaItem.q;
                if (mimeType != null) {
                    switch (mimeType) {
                        case "text/x-ssa":
                            return new y3.a_2(list);
                        case "application/x-subrip":
                            return new z3.a_2();
                        case "application/ttml+xml":
                            return new f_2();
                        case "text/vtt":
                            return new j2_2(20);
                        case "application/dvbsubs":
                            return new h_2(list);
                        case "application/pgs":
                            return new MultiTypeHolder(25);
                        case "application/x-mp4-vtt":
                            return new Holder(11);
                        case "application/x-quicktime-tx3g":
                            return new b4.a_2(list);
                        case "application/vobsub":
                            return new MultiTypeHolder(list);
                    }
                }
                throw new IllegalArgumentException(FormatUtils.k("Unsupported MIME type: ", mimeType));
            default:
                throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
        }
    }

    /**
     * Adds insets.a() to the bottom padding and the horizontal insets to start and end, then
     * applies all four; top padding keeps padding.b. The sums are written back into padding, so
     * each call adds on top of what it already holds. Example: start 16, left inset 10, right
     * inset 30 in a right-to-left layout gives start 46 and adds 10 to end.
     */
    @Override
    public a2_2 e(View view, a2_2 insets, f0_2 padding) {
        padding.d = insets.a() + padding.d;
        boolean isRtl = true;
        if (view.getLayoutDirection() != 1) {
            isRtl = false;
        }
        int left = insets.b();
        int right = insets.c();
        int start = padding.a;
        // In right-to-left layouts the start edge takes the right inset and the end edge the left one.
        if (isRtl) {
            int swapped = right;
            right = left;
            left = swapped;
        }
        padding.a = start + left;
        padding.c += right;
        view.setPaddingRelative(padding.a, padding.b, padding.c, padding.d);
        return insets;
    }

    @Override
    public boolean evaluate(Object item) {
        boolean active;
        switch (this.kind) {
            case 0:
                TrackedQuery trackedQuery = (TrackedQuery) ((Map) item).get(QueryParams.DEFAULT_PARAMS);
                return trackedQuery != null && trackedQuery.active;
            case 1:
                active = ((TrackedQuery) item).active;
                break;
            case 2:
                TrackedQuery candidate = (TrackedQuery) item;
                active = TrackedQueryManager.IS_QUERY_PRUNABLE_PREDICATE.evaluate(candidate);
                break;
            default:
                return true;
        }
        return !active;
    }

    @Override
    public boolean f(ModelConfig mimeType) {
        switch (this.kind) {
            case 25:
                String str = mimeType.n;
                return Objects.equals(str, "text/x-ssa") || Objects.equals(str, "text/vtt") || Objects.equals(str, "application/x-mp4-vtt") || Objects.equals(str, "application/x-subrip") || Objects.equals(str, "application/x-quicktime-tx3g") || Objects.equals(str, "application/pgs") || Objects.equals(str, "application/vobsub") || Objects.equals(str, "application/dvbsubs") || Objects.equals(str, "application/ttml+xml");
            default:
                return false;
        }
    }

    @Override
    public void g(long j) {
    }

    /**
     * An input of 7 gives 6; every other value gives 3.
     */
    public int resolveSpan(int i) {
        return i == 7 ? 6 : 3;
    }

    /**
     * Takes the drawable from the builder's b field and the CardView from its c field. The
     * drawable's e, f and g fields are updated, and it is redrawn, only when value or either card
     * flag changed, so repeated calls with the same state skip the invalidation. Without compat
     * padding the builder's padding is zeroed; otherwise it comes from the drawable's e and a
     * fields.
     */
    public void updateCardRadius(ProductDetailsParamsBuilder builder, float value) {
        t.a_2 drawable = (t.a_2) ((Drawable) builder.b);
        CardView cardView = (CardView) builder.c;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        if (value != drawable.e || drawable.f != useCompatPadding || drawable.g != preventCornerOverlap) {
            drawable.e = value;
            drawable.f = useCompatPadding;
            drawable.g = preventCornerOverlap;
            drawable.b(null);
            drawable.invalidateSelf();
        }
        if (!cardView.getUseCompatPadding()) {
            builder.p(0, 0, 0, 0);
            return;
        }
        t.a_2 background = (t.a_2) ((Drawable) builder.b);
        float padding = background.e;
        float radius = background.a;
        // Math.ceil rounds up, so a fractional result such as 4.2 becomes 5 rather than truncating
        // to 4.
        int horizontalPadding = (int) Math.ceil(t.b_2.a(padding, radius, cardView.getPreventCornerOverlap()));
        int verticalPadding = (int) Math.ceil(t.b_2.b(padding, radius, cardView.getPreventCornerOverlap()));
        builder.p(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    @Override
    public Object n() {
        switch (this.kind) {
            case 7:
                return new ConcurrentHashMap();
            case 8:
                return new TreeMap();
            case 9:
                return new LinkedHashMap();
            case 10:
                return new l_2();
            case 11:
                return new TreeSet();
            case 12:
                return new LinkedHashSet();
            case 13:
                return new ArrayDeque();
            case 14:
                return new ArrayList();
            default:
                return new ConcurrentSkipListMap();
        }
    }

    /**
     * Fixes kind 19. From API level 30 a b0_2 is built for the view and its b field set to the
     * view; earlier levels build a g1_2. Neither object is kept by this instance.
     */
    public SwitchedFactory(View view) {
        this.kind = 19;
        if (Build.VERSION.SDK_INT >= 30) {
            new b0_2(view).b = view;
        } else {
            new g1_2(view);
        }
    }
}
