/*
 * Holds one item of the item list: its names per language, icon, texts and stats, built from the
 * list data and completed later with details. The constructor picks the display name from the
 * localized names and marks a sprite as present only when an icon name is non-empty. The
 * description lookup loads details on first need, and the bundle carries the item id and name to
 * other screens.
 */
package sheets;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import app.bundle.BundleSource;
import app.dex.data.DexRepository;

import com.bumptech.glide.Glide;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.misc.classes.top_level.DexListItem;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import flavor.FlavorText;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * Item list entry, filled further by DexRepository.loadItemDetails. {@link #id} is the item's
 * category id.
 */
public class ItemEntry extends DexListItem implements BundleSource {
    public int id;
    public final TreeMap localizedNames;
    public final String iconName;
    public String description;
    public String effect;
    public String inDepthEffect;
    public String flingEffect;
    public String category;
    public String pocket;
    public int cost;
    public int flingPower;
    public ArrayList<FlavorText> flavorTexts;
    public final boolean hasSprite;
    private Bundle bundle;

    public ItemEntry(int itemId, int categoryId, JSONArray names, String iconName, String description) {
        PokemonViewHelper helper = PokemonViewHelper.get();
        this.itemId = itemId;
        this.id = categoryId;
        this.localizedNames = helper.getValuesMap(names, "name");
        this.currentName = helper.getNameByLocale(localizedNames);
        this.iconName = iconName;
        this.description = description;
        this.hasSprite = iconName != null && !iconName.isEmpty();
    }

    /** The game description for that version group in the data language, else in English. */
    public String getDescriptionForVersion(int versionGroupId) {
        // Details are loaded only while no flavor texts are present; if loading still leaves them
        // null, the method returns null.
        if (flavorTexts == null) DexRepository.getItemRepository().loadItemDetails(itemId);
        if (flavorTexts == null) return null;
        String locale = PokemonViewHelper.get().getDataLocaleCode();
        String fallback = null;
        // A text in the data language returns at once, while an English one is kept as a fallback
        // and the last English match wins. For data language "fr" with only English texts for the
        // group, the English text is returned.
        for (FlavorText text : flavorTexts) {
            if (text.versionGroup != versionGroupId) continue;
            if (text.localeCode.equals(locale)) return text.text;
            if (text.localeCode.equals("en")) fallback = text.text;
        }
        return fallback;
    }

    public void loadImage(Context context, ImageView image) {
        Glide.with(context).load("http://sprites.example/images/items/" + iconName + ".png").placeholder(R.drawable.ic_pokeball).into(image);
    }

    @Override
    public Bundle getBundle() {
        // The bundle is built once and is rebuilt only if it was emptied.
        if (bundle == null || bundle.isEmpty()) {
            bundle = new Bundle();
            bundle.putString("item_id", String.valueOf(itemId));
            bundle.putString("entry_name", currentName);
        }
        return bundle;
    }
}
