/*
 * ViewPager that, when the default locale lays out right to left, shows pages in reverse order
 * while callers keep using logical indices. setAdapter wraps the adapter in RtlPagerAdapter, which
 * mirrors every position before delegating. setCurrentItem and getCurrentItem mirror indices in
 * and out, and listeners are wrapped so their callbacks report logical positions. The
 * suppressCallbacks flag, shared by all wrapped listeners, silences them during internal page
 * moves, while RtlDataSetObserver calls syncPosition on data changes.
 */
package wellero.com;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;
import java.util.Map;

/**
 * A ViewPager that supports RTL by wrapping its adapter in a mirrored RtlPagerAdapter.
 */
public class RtlViewPager extends ViewPager {

    /**
     * Maps each caller's listener to its RTL wrapper, so the override of b can hand super the same
     * wrapper object that was added.
     */
    private final Map<OnPageChangeListener, RtlPageChangeListener> wrappedListeners = new ArrayMap<>(1);
    /**
     * True only inside setCurrentItemWithoutNotification; wrapped listeners drop every callback
     * while it is set.
     */
    private boolean suppressCallbacks;
    private DataSetObserver dataSetObserver;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void attachAdapterObserver(PagerAdapter newAdapter) {
        // The null check keeps at most one observer. Only wrapped adapters get one, and
        // syncPosition runs at once to compare against the current count.
        if (newAdapter instanceof RtlPagerAdapter && dataSetObserver == null) {
            dataSetObserver = new RtlDataSetObserver((RtlPagerAdapter) newAdapter);
            newAdapter.a(dataSetObserver);

            ((RtlPagerAdapter) newAdapter).syncPosition();
        }
    }

    /**
     * Maps logical to displayed index in RTL, counting pages on the unwrapped adapter. Negative
     * indices pass through, and a missing adapter yields 0. With 5 pages, index 1 becomes 5 - 1 -
     * 1 = 3, and 3 maps back to 1, so the mapping is its own inverse.
     */
    private int mirrorIndex(int index) {
        if (index < 0 || !isRtl()) {
            return index;
        } else {
            PagerAdapter adapter = getAdapter();
            return adapter == null ? 0 : adapter.getCount() - index - 1;
        }
    }

    private void detachAdapterObserver() {
        // Uses super.getAdapter, because the override returns the unwrapped adapter, which is
        // never an RtlPagerAdapter.
        PagerAdapter currentAdapter = super.getAdapter();
        if (currentAdapter instanceof RtlPagerAdapter && dataSetObserver != null) {
            currentAdapter.b(dataSetObserver);
            dataSetObserver = null;
        }
    }

    private void setCurrentItemWithoutNotification(int item) {
        suppressCallbacks = true;
        // Goes through the overriding setCurrentItem, so item is a logical index and gets
        // mirrored.
        setCurrentItem(item, false);
        suppressCallbacks = false;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(mirrorIndex(item), smoothScroll);
    }

    @Override
    public void a(OnPageChangeListener listener) {
        if (isRtl()) {
            RtlPageChangeListener wrapper = new RtlPageChangeListener(listener);
            wrappedListeners.put(listener, wrapper);
            listener = wrapper;
        }
        super.a(listener);
    }

    @Override
    public void b(OnPageChangeListener listener) {
        if (isRtl()) {
            listener = wrappedListeners.remove(listener);
        }
        super.b(listener);
    }

    protected boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        // Callers always see their own adapter, never the RTL wrapper.
        if (adapter instanceof RtlPagerAdapter) {
            adapter = ((RtlPagerAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    @Override
    public int getCurrentItem() {
        return mirrorIndex(super.getCurrentItem());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachAdapterObserver(super.getAdapter());
    }

    @Override
    protected void onDetachedFromWindow() {
        detachAdapterObserver();
        super.onDetachedFromWindow();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        detachAdapterObserver();
        // Null adapters and left-to-right layouts are passed through unwrapped.
        boolean isRtlLayout = adapter != null && isRtl();
        if (isRtlLayout) {
            adapter = new RtlPagerAdapter(adapter);
            attachAdapterObserver(adapter);
        }
        super.setAdapter(adapter);
        if (isRtlLayout) {
            // Moves to logical page 0, which is the last displayed page in RTL, without notifying
            // listeners of this setup move.
            setCurrentItemWithoutNotification(0);
        }
    }
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(mirrorIndex(item));
    }

    /**
     * Wraps the delegate page change handler, and provides mirrored callbacks.
     */
    private class RtlPageChangeListener implements OnPageChangeListener {

        private final OnPageChangeListener delegate;
        private int lastPosition = -1;

        private RtlPageChangeListener(OnPageChangeListener delegate) {
            this.delegate = delegate;
        }

        private int mirrorPosition(int position) {
            PagerAdapter adapter = getAdapter();
            return adapter != null ? (adapter.getCount() - position - 1) : position;
        }

        @Override
        public void a(int state) {
            if (!suppressCallbacks) {
                delegate.a(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!suppressCallbacks) {
                // At rest the reported page is the mirror of position; while scrolling, the mirror
                // of position + 1 is reported and a positive offset is flipped. With 5 pages,
                // position 2 at offset 0.25 reports page 5 - 3 - 1 = 1 with offset 0.75.
                if (positionOffset == 0 && positionOffsetPixels == 0) {
                    lastPosition = mirrorPosition(position);
                } else {
                    lastPosition = mirrorPosition(position + 1);
                }
                delegate.onPageScrolled(lastPosition, positionOffset > 0 ? (1 - positionOffset) : positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void b(int position) {
            if (!suppressCallbacks) {
                delegate.b(mirrorPosition(position));
            }
        }
    }

    /**
     * Receives adapter data changes, and keeps the displayed position in sync.
     */
    private static class RtlDataSetObserver extends DataSetObserver {

        private final RtlPagerAdapter wrapper;

        private RtlDataSetObserver(final RtlPagerAdapter wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onChanged() {
            super.onChanged();
            wrapper.syncPosition();
        }
    }

    /**
     * Provides mirrored behaviour for an underlying PagerAdapter. Calls delegate back to the
     * RTL view pager to fix positions.
     */
    private class RtlPagerAdapter extends PagerAdapterWrapper {

        /**
         * Count seen at construction or at the last count change detected by syncPosition.
         */
        private int lastCount;

        public RtlPagerAdapter(final PagerAdapter adapter) {
            super(adapter);

            lastCount = adapter.getCount();
        }

        private int mirrorPosition(int position) {
            return getCount() - position - 1;
        }

        private void syncPosition() {
            int newCount = getCount();
            // Acts only when the count differs from the last recorded one, then records the new
            // count.
            if (newCount != lastCount) {
                setCurrentItemWithoutNotification(Math.max(0, lastCount - 1));
                lastCount = newCount;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            int position = super.getItemPosition(object);
            // Negative results such as PagerAdapter.POSITION_NONE pass through unchanged; only
            // real positions are flipped.
            return position >= 0 ? mirrorPosition(position) : position;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each callback mirrors the display position before delegating; for example, display
            // position 0 of 4 pages reaches the wrapped adapter as 3.
            return super.instantiateItem(container, mirrorPosition(position));
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            super.a(container, mirrorPosition(position), object);
        }

        @Override
        public void b(ViewGroup container, int position, Object object) {
            super.b(container, lastCount - position - 1, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(mirrorPosition(position));
        }

        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(mirrorPosition(position));
        }
    }
}
