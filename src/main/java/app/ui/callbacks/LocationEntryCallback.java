/*
 * Two-step callback for the location entry screen, selected by type. Type 0 looks up the
 * location's Region in the DexRepository. If the Region is not yet fully built, it reads the full
 * JSON asset to fill per-version-group counts, items and, for hidden regions, biome areas, then
 * marks it built and stores it on the activity. Any other type draws the screen from that state:
 * the biome block for hidden regions, a horizontal area strip through a LocationAdapter, and the
 * encounter list of the preselected area. The draw step reads activity.location and
 * activity.locationEntry, so both must be set before it runs.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.LocationEntryActivity;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;

import garrator.LocationAdapter;
import app.dex.data.DexRepository;
import app.dex.ui.ClickActionListener;
import callbacks.Callback;
import encounters.EncounterArea;
import encounters.LocationData;
import encounters.Region;
import location.dex.LocationArea;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationEntryCallback implements Callback {

    public final int type;
    public final LocationEntryActivity activity;

    public LocationEntryCallback(LocationEntryActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void runCallback() {
        switch (type) {
            case 0:
                LocationEntryActivity locationActivity = activity;
                DexRepository dexData = locationActivity.dexData;
                int key = locationActivity.location.itemId;
                // ensureLoaded runs before the lookup so that entriesById is filled when get is
                // called.
                dexData.ensureLoaded();
                Region location;
                location = (Region) dexData.entriesById.get(key);
                // The full-build flag makes the asset read a one-time cost; a Region that is
                // already built, or not found, goes straight to being stored on the activity.
                if (location != null && !location.getQueryInfo().isIsFullyBuilt()) {
                    // The path is built from the item id, for example key 42 reads
                    // database/location-dex/42.json; a null result leaves the Region unbuilt, so a
                    // later call reads the asset again.
                    JSONObject fullData = dexData.reader.readDatabaseAsset("database/location-dex/" + key + ".json");
                    if (fullData != null) {
                        try {
                            Region target = (Region) dexData.entriesById.get(key);
                            if (target != null) {
                                JSONArray versionGroups = fullData.getJSONArray("version_groups");
                                int groupCount = versionGroups.length();
                                for (int i = 0; i < groupCount; i++) {
                                    JSONObject groupEntry = versionGroups.getJSONObject(i);
                                    int groupId = groupEntry.getInt("id");
                                    // Version groups with no counts entry, or a Region with no
                                    // countsById map, are skipped, so JSON groups the Region does
                                    // not know add nothing.
                                    LocationData counts = target.countsById != null ? (LocationData) target.countsById.get(groupId) : null;
                                    if (counts != null) {
                                        counts.parseJson(groupEntry.optJSONArray("areas"), groupEntry.optJSONArray("items"));
                                    }
                                }
                                JSONArray items = fullData.optJSONArray("items");
                                // Items are collected in a separate list and appended only after
                                // the biome parse, so a JSONException there leaves pokemonList
                                // without the new items.
                                ArrayList<String> newItems = new ArrayList<>();
                                if (items != null) {
                                    if (target.pokemonList == null) {
                                        target.pokemonList = new ArrayList<>();
                                    }
                                    int itemCount = items.length();
                                    if (itemCount > 0) {
                                        for (int j = 0; j < itemCount; j++) {
                                            newItems.add(items.getString(j));
                                        }
                                    }
                                }
                                // getJSONObject and getJSONArray throw JSONException when zone or
                                // biome_locations is absent; the catch below logs it.
                                if (target.hidden) {
                                    JSONObject zone = fullData.getJSONObject("zone");
                                    target.parseAreas(zone.getJSONArray("biome_locations"));
                                }
                                if (target.pokemonList != null) {
                                    target.pokemonList.addAll(newItems);
                                }
                                // The flag is set last, so any JSONException above leaves it off
                                // and a later run reads the asset again.
                                target.getQueryInfo().setIsFullyBuilt();
                            }
                        }
                        catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                // The looked-up Region is stored whether or not this call rebuilt it.
                activity.location = location;
                break;
            default:
                locationActivity = activity;
                Region location1 = locationActivity.location;
                // Hidden regions show the biome block unless appState.isBetween accepts the item
                // id for the range 9065 to 9071.
                if (location1.hidden && !locationActivity.appState.isBetween(location1.itemId, 9065, 9071)) {
                    View biomeBlock = locationActivity.findViewById(R.id.activity_location_entry_biome);
                    TextView biomeLocations = (TextView) locationActivity.findViewById(R.id.activity_location_entry_biome_locations_text);
                    View biomeLocationsBtn = (View) locationActivity.findViewById(R.id.activity_location_entry_biome_locations);
                    ArrayList areas = locationActivity.location.areas;
                    if (areas != null) {
                        StringBuilder names;
                        // Two or more areas are joined with a spaced bullet, so names A, B and C
                        // give "A  •  B  •  C"; a single area is shown alone, and an empty list
                        // leaves the text as it was.
                        if (locationActivity.location.areas.size() > 1) {
                            names = new StringBuilder();

                            Iterator iterator = locationActivity.location.areas.iterator();
                            while (iterator.hasNext()) {
                                names.append(((EncounterArea) iterator.next()).name);
                                if (iterator.hasNext()) {
                                    names.append("  •  ");
                                }
                            }

                            biomeLocations.setText(names);
                        } else if (!locationActivity.location.areas.isEmpty()) {
                            biomeLocations.setText(((EncounterArea) locationActivity.location.areas.get(0)).name);
                        }
                    }

                    biomeBlock.setVisibility(View.VISIBLE);
                    biomeLocationsBtn.setVisibility(View.VISIBLE);
                    // The biome button is handled by ClickActionListener type 2 on this activity.
                    biomeLocationsBtn.setOnClickListener(new ClickActionListener(locationActivity, 2));
                }

                LocationEntryActivity context = locationActivity.activity;
                // Preselect the first area that has the selected Pokémon, if any
                int areaPos = 0;
                if (locationActivity.selectedPokemon != null) {
                    int areaCount = locationActivity.locationEntry.groups.size();

                    for(int i = 0; i < areaCount; ++i) {
                        if (((LocationArea) locationActivity.locationEntry.groups.get(i)).hasEncounter(locationActivity.selectedPokemon.speciesId)) {
                            areaPos = i;
                            break;
                        }
                    }
                }

                // selectedPosition starts at areaPos, which is the same area that populateList
                // fills below.
                LocationAdapter adapter = new LocationAdapter();
                adapter.context = context;
                adapter.activity = locationActivity;
                adapter.areas = locationActivity.locationEntry.groups;
                adapter.selectedPosition = areaPos;
                PokemonViewHelper viewHelper = PokemonViewHelper.get();
                adapter.semiBoldFont = viewHelper.getFont(context, R.font.nunito_semibold);
                adapter.lightFont = viewHelper.getFont(context, R.font.nunito_light);
                // Dark mode uses the dark accent pair; light mode uses the bright accent and
                // accent colors.
                if (AppSettings.isDarkMode()) {
                    adapter.primaryColor = viewHelper.getColor(R.color.dark_accent);
                    adapter.secondaryColor = viewHelper.getColor(R.color.dark_accent_light);
                } else {
                    adapter.primaryColor = viewHelper.getColor(R.color.accent_bright);
                    adapter.secondaryColor = viewHelper.getColor(R.color.accent);
                }

                locationActivity.areasList.setAdapter(adapter);
                // Orientation 0 is LinearLayoutManager's horizontal mode; false means the layout
                // is not reversed.
                locationActivity.areasList.setLayoutManager(new LinearLayoutManager(context, 0, false));
                // With one area, the container's visibility is left unchanged and no scroll is
                // posted. With more than one, the scroll to areaPos goes through post, so it runs
                // after the adapter and layout manager are attached.
                if (locationActivity.locationEntry.groups.size() > 1) {
                    locationActivity.areasContainer.setVisibility(View.VISIBLE);
                    locationActivity.areasList.post(new DeferredTask(locationActivity, areaPos, 0));
                }
                // The encounter list is filled from the preselected area, the same index the
                // adapter was given.
                locationActivity.populateList((LocationArea) locationActivity.locationEntry.groups.get(areaPos));
        }
    }
}
