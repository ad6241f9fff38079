/*
 * Drives the previous, current and next controls that page through the filtered list on a location
 * entry screen. A click reads an adapter position from filteredItems at one of three indices and
 * smooth-scrolls the recycler there; the arrows then shift that index window through turnPage,
 * which refreshes the footer and enables or disables each arrow. All views, tints and indices are
 * set from outside and must be in place before the first click.
 */
package location.dex;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.LocationEntryActivity;

import garrator.LocationPokemonAdapter;

public final class LocationEntryPager implements View.OnClickListener {
    public RecyclerView recycler;
    public LocationPokemonAdapter adapter;
    public LocationEntryActivity activity;
    public MaterialButton currentButton;
    public ImageView prevArrow;
    public ImageView nextArrow;
    public TextView pageLabel;
    public int enabledTint;
    public int disabledTint;
    /**
     * Indices into adapter.filteredItems, whose elements are adapter positions; lastIndex is the
     * highest valid index.
     */
    public int currentIndex;
    public int prevIndex;
    public int nextIndex;
    public int lastIndex;

    @Override
    public final void onClick(View v) {
        int id;
        LocationPokemonAdapter adapter = this.adapter;
        RecyclerView listView = this.recycler;
        // The current button only scrolls back to the current item; the page does not change.
        if (v == this.currentButton) {
            id = ((Integer) adapter.filteredItems.get(this.currentIndex)).intValue();
            listView.smoothScrollToPosition(id);
        }
        if (v == this.prevArrow) {
            id = ((Integer) adapter.filteredItems.get(this.prevIndex)).intValue();
            listView.smoothScrollToPosition(id);
            // The scroll uses prevIndex before turnPage moves the window, so it targets the item
            // that becomes current.
            turnPage(1);
        }
        if (v == this.nextArrow) {
            id = ((Integer) adapter.filteredItems.get(this.nextIndex)).intValue();
            listView.smoothScrollToPosition(id);
            turnPage(2);
        }
    }

    /**
     * 1 moves the window back and 2 forward, so previous 2, current 3, next 4 becomes 1, 2, 3
     * after 1 and 3, 4, 5 after 2; any other value only refreshes footer and arrows.
     */
    public final void turnPage(int direction) {
        if (direction == 1) {
            this.nextIndex = this.currentIndex;
            this.currentIndex = this.prevIndex;
            this.prevIndex--;
        } else if (direction == 2) {
            this.prevIndex = this.currentIndex;
            this.currentIndex = this.nextIndex;
            this.nextIndex++;
        }

        updateFooter();

        // An arrow whose index has left 0 to lastIndex loses its click listener, so that arrow can
        // no longer trigger a lookup at that index.
        if (this.prevIndex < 0) {
            disableArrow(1);
        } else {
            enableArrow(1);
        }

        if (this.nextIndex > this.lastIndex) {
            disableArrow(2);
        } else {
            enableArrow(2);
        }
    }

    public final void updateFooter() {
        int currentIndex = this.currentIndex;
        int lastIndex = this.lastIndex;
        StringBuilder tempStringBuilder = new StringBuilder();
        // One-based, so currentIndex 0 with lastIndex 4 gives 1 / 5, inserted as the single
        // argument of the footer format string.
        tempStringBuilder.append(currentIndex + 1);
        tempStringBuilder.append(" / ");
        tempStringBuilder.append(lastIndex + 1);
        Object[] tempObject = new Object[]{tempStringBuilder.toString()};
        this.pageLabel.setText(String.format(this.activity.getString(R.string.format_location_dex_pokemon_footer_many), tempObject));
    }

    public final void disableArrow(int direction) {
        ImageView targetArrow = null;

        // Directions other than 1 and 2 change nothing; a disabled arrow stays visible but tinted,
        // and only enableArrow sets visibility.
        if (direction != 0) {
            if (direction == 1) {
                targetArrow = this.prevArrow;
            } else if (direction == 2) {
                targetArrow = this.nextArrow;
            }

            if (targetArrow != null) {
                targetArrow.setColorFilter(this.disabledTint, PorterDuff.Mode.SRC_IN);
                targetArrow.setOnClickListener(null);
            }
        }
    }

    public final void enableArrow(int direction) {
        ImageView targetArrow = null;

        if (direction != 0) {
            if (direction == 1) {
                targetArrow = this.prevArrow;
            } else if (direction == 2) {
                targetArrow = this.nextArrow;
            }

            if (targetArrow != null) {
                targetArrow.setColorFilter(this.enabledTint, PorterDuff.Mode.SRC_IN);
                targetArrow.setOnClickListener(this);
                targetArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
