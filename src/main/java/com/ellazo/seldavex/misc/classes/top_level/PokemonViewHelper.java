/*
 * Process-wide helper reached through get(), which creates the single instance on the first call.
 * Most methods resolve resources through getWrappedContext, so an activity is expected to call
 * setWrappedContext before views are drawn; until then the application context is used.
 * setLanguage and the two locale setup methods fill the data and interface language codes that
 * getNameByLocale and getStringByLocale depend on. The colour helpers produce the shades stored in
 * PokemonColors, and the card, cube, mark and art builders read those colours, plus user status
 * from UserDataManager, to style views and attach click listeners that call back into the static
 * on... methods.
 */
package com.ellazo.seldavex.misc.classes.top_level;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.DexEntryActivity;
import com.ellazo.seldavex.activities.LocationEntryActivity;
import com.ellazo.seldavex.activities.ProUpgradeActivity;
import com.ellazo.seldavex.database.type.TypeManager;
import com.ellazo.seldavex.misc.classes.user.PokemonStatus;
import com.ellazo.seldavex.misc.classes.user.UserDataManager;
import com.ellazo.seldavex.misc.classes.user.UserProfile;
import com.ellazo.seldavex.misc.classes.utilities.AppSettings;
import com.ellazo.seldavex.misc.classes.utilities.CornerRadiusHelper;
import com.ellazo.seldavex.misc.classes.utilities.DebugLog;
import com.ellazo.seldavex.misc.classes.utilities.GzipUtil;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;
import com.ellazo.seldavex.misc.services.DataBackupJobService;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dex.list.DexListAdapter;
import app.dex.ui.DexFragment;
import app.dispatch.TaskDispatcher;
import app.pokedex.PokemonDetails;
import cache.Cacheable;
import callbacks.Callback;
import colors.PokemonColors;
import dialogs.ConfirmDialog;

/**
 * The shared helper: resources in the chosen language, colours, drawables, asset data, HTML text,
 * screens and the Pokémon card, cube, mark and art views. One instance per process.
 */
public final class PokemonViewHelper {

    /**
     * Created on the first get() call and kept for the process.
     */
    private static PokemonViewHelper instance;

    /**
     * Key in the state prefs file under which the measured dummy width is cached.
     */
    private static final String STATE_KEY_DUMMY_WIDTH = "state_dummy_width";

    /** Backup periods for the positions of R.array.data_backup_frequencies, in days. */
    private static final int[] BACKUP_PERIOD_DAYS = {1, 3, 7, 30};

    /**
     * Stays null until setWrappedContext is called; getWrappedContext falls back to the
     * application context while it is null.
     */
    private Context wrappedContext;
    /**
     * Both codes start as English and are replaced by setLanguage, setDataLocaleCode or the setup
     * methods.
     */
    private String dataLocaleCode = "en";
    private String interfaceLocaleCode = "en";
    /**
     * Cached width in pixels; 0 means it has not been measured or read yet.
     */
    private int dummyWidth;

    public static PokemonViewHelper get() {
        if (instance == null) {
            instance = new PokemonViewHelper();
        }
        return instance;
    }

    // -- Context and locale

    /** Before any activity has set the wrapped context, the application context is used. */
    public Context getWrappedContext() {
        return wrappedContext != null ? wrappedContext : AppProcess.get().getApplicationContext();
    }

    public void setWrappedContext(Context context) {
        this.wrappedContext = context;
    }

    public Context getContext(Context context) {
        if (context == null) return getWrappedContext();
        // Wraps the given context in the persisted interface locale; a null context returns the
        // shared wrapped context as it is.
        return LocaleContextWrapper.wrap(context, new Locale(getPersistedLocaleCode(context)));
    }

    public String getPersistedLocaleCode(Context context) {
        // Falls back to the device language when the key is unset, whereas setLanguage falls back
        // to "en", so on a fresh install the two can differ.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.settings_key_general_interface_language), Locale.getDefault().getLanguage());
    }

    /** Reads both languages from the default prefs and applies the interface one. */
    public void setLanguage(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        dataLocaleCode = prefs.getString(context.getString(R.string.settings_key_general_data_language), "en");
        interfaceLocaleCode = prefs.getString(context.getString(R.string.settings_key_general_interface_language), "en");
        Locale locale = new Locale(interfaceLocaleCode);
        // Locale.setDefault changes the default for all later formatting in the process, and
        // updateConfiguration pushes the locale into this context's resources so later string
        // lookups use it.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public String getDataLocaleCode() {
        return dataLocaleCode;
    }

    /**
     * Replaces the data language only; the interface language and the stored preferences are not
     * touched.
     */
    public void setDataLocaleCode(String code) {
        this.dataLocaleCode = code;
    }

    public String getInterfaceLocaleCode() {
        return interfaceLocaleCode;
    }

    /** Maps the system language to a language the data is written in. */
    public void dataLocaleCodeSetup(String systemLanguage) {
        // Only Italian, Spanish, German, French, Japanese and Chinese data are selected; e.g. "zh"
        // becomes "zh-Hans" and "pt" falls back to "en".
        switch (systemLanguage) {
            case "it": case "es": case "de": case "fr": case "ja":
                dataLocaleCode = systemLanguage;
                break;
            case "zh":
                dataLocaleCode = "zh-Hans";
                break;
            default:
                dataLocaleCode = "en";
        }
    }

    /** Maps the system language to an interface language the app is translated into. */
    public void interfaceLocaleCodeSetup(String systemLanguage) {
        switch (systemLanguage) {
            case "es": case "pt": case "hi": case "iw": case "tr": case "pl": case "bg": case "nl":
            case "de": case "fr": case "it": case "ja":
                interfaceLocaleCode = systemLanguage;
                break;
            // "he" is stored as "iw", the code already listed above, so both spellings select the
            // same translation.
            case "he":
                interfaceLocaleCode = "iw";
                break;
            default:
                interfaceLocaleCode = "en";
        }
    }

    // -- Resources

    public int getColor(int colorRes) {
        return ContextCompat.getColor(getWrappedContext(), colorRes);
    }

    public int getDimension(int dimenRes) {
        // getDimension returns a float in pixels and the cast truncates it, whereas
        // getDimensionPixelSize below rounds and keeps any non-zero size at least 1 pixel.
        return (int) getWrappedContext().getResources().getDimension(dimenRes);
    }

    public int getDimensionInPixels(int dimenRes) {
        return getWrappedContext().getResources().getDimensionPixelSize(dimenRes);
    }

    public int getInteger(int integerRes) {
        return getWrappedContext().getResources().getInteger(integerRes);
    }

    public int[] getIntArray(int arrayRes) {
        return getWrappedContext().getResources().getIntArray(arrayRes);
    }

    public String[] getStringArray(int arrayRes) {
        return getWrappedContext().getResources().getStringArray(arrayRes);
    }

    public String getStringRes(int stringRes) {
        return getWrappedContext().getString(stringRes);
    }

    public Typeface getFont(Context context, int fontRes) {
        return ResourcesCompat.getFont(context, fontRes);
    }

    public Drawable getResourceDrawable(Context context, int drawableRes, int tint) {
        // A tint of 0 leaves the drawable untinted; mutate() gives this drawable its own state, so
        // the tint does not reach other users of the same resource.
        Drawable drawable = AppCompatResources.getDrawable(context, drawableRes);
        if (drawable != null && tint != 0) {
            drawable = drawable.mutate();
            drawable.setTint(tint);
        }
        return drawable;
    }

    // -- Colour

    public boolean isColorDark(int color) {
        // Luminance runs from 0 for black to 1 for white; anything below 0.5 counts as dark.
        return ColorUtils.calculateLuminance(color) < 0.5;
    }

    /** Blends the colour toward white; a factor of 0.5 is halfway. */
    public int getColorLightByFactor(int color, double factor) {
        // The factor is the share of white: 0 keeps the colour and 1 gives white. Alpha is blended
        // toward opaque as well.
        return ColorUtils.blendARGB(color, Color.WHITE, (float) factor);
    }

    /** True when the colour, lightened by the factor, is light. */
    public boolean isColorLightByFactor(int color, double factor) {
        return !isColorDark(getColorLightByFactor(color, factor));
    }

    /** Scales the brightness; a factor of 0.85 keeps 85 %. */
    public int getColorShadeByFactor(int color, double factor) {
        // Alpha is kept, and each channel is multiplied and truncated; e.g. red 100 at factor 0.5
        // becomes 50.
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * factor),
                (int) (Color.green(color) * factor),
                (int) (Color.blue(color) * factor));
    }

    public int getColorShade(int color) {
        // Keeps 80 % of each channel.
        return getColorShadeByFactor(color, 0.8);
    }

    /**
     * Text in the theme colour on a card: a dark shade on light-mode cards, the colour itself on dark-mode cards, where
     * the member sheet's stat labels put the light textColor on a strong wash of it.
     */
    public int getColorByLum(int color) {
        return AppSettings.isDarkMode() ? color : getColorShadeByFactor(color, 0.5);
    }

    public int getPokemonTextColor(PokemonDetails pokemon) {
        // In dark mode the colour is computed on each call, halfway to white; in light mode the
        // stored textColor is returned.
        return AppSettings.isDarkMode() ? getColorLightByFactor(pokemon.moveSet.color, 0.5) : pokemon.moveSet.textColor;
    }

    /** Light text on a dark background, otherwise darkTextColor (or the default dark text). */
    public void colorTextByDarkness(int bgColor, int darkTextColor, TextView... views) {
        int textColor;
        // White at 90 % on a dark background; on a light one, a darkTextColor of 0 selects the 60
        // % black default.
        if (isColorDark(bgColor)) {
            textColor = getColor(R.color.white_alpha90);
        } else {
            textColor = darkTextColor != 0 ? darkTextColor : getColor(R.color.black_alpha60);
        }
        for (TextView view : views) {
            // Null views are skipped, so callers can pass optional labels.
            if (view != null) view.setTextColor(textColor);
        }
    }

    public void colorTextByDarkness(PokemonDetails pokemon, int darkTextColor, TextView... views) {
        colorTextByDarkness(pokemon.moveSet.color, darkTextColor, views);
    }

    // -- Drawing

    /** A rounded background in the colour; a non-zero alpha (0-255) makes it translucent. */
    public void setViewDrawable(View view, int color, int cornerLocation, int radiusDimenRes, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(CornerRadiusHelper.getCornerRadii(cornerLocation, radiusDimenRes));
        // An alpha of 0 means "not set" and leaves the drawable opaque rather than invisible.
        if (alpha != 0) drawable.setAlpha(alpha);
        view.setBackground(drawable);
    }

    public void setViewDrawableColor(View view, int color) {
        Drawable background = view.getBackground();
        // An existing GradientDrawable is recoloured in place after mutate(), which keeps its
        // corners; any other background is replaced by a new one with ALL corners and radius
        // resource 0.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            setViewDrawable(view, color, CornerRadiusHelper.ALL, 0, 0);
        }
    }

    public void setViewDrawableStroke(View view, int color, int widthPx) {
        Drawable background = view.getBackground();
        GradientDrawable drawable;
        if (background instanceof GradientDrawable) {
            drawable = (GradientDrawable) background.mutate();
        } else {
            // Without a gradient background, a transparent one is installed first, so only the
            // stroke shows.
            drawable = new GradientDrawable();
            drawable.setColor(Color.TRANSPARENT);
            drawable.setCornerRadii(CornerRadiusHelper.getCornerRadii(CornerRadiusHelper.ALL, 0));
            view.setBackground(drawable);
        }
        drawable.setStroke(widthPx, color);
    }

    public void bottomSheetBehaviorSetup(BottomSheetDialog dialog, View sheetView, boolean expanded) {
        // The sheet container is the parent of the content view; clearing its background lets the
        // content's own rounded background show.
        View sheet = (View) sheetView.getParent();
        sheet.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
        if (expanded) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // With skipCollapsed, dragging down dismisses the sheet instead of stopping at a peek
            // height.
            behavior.setSkipCollapsed(true);
        } else {
            // The peek height is the content's height once it has been laid out.
            sheetView.post(() -> behavior.setPeekHeight(sheetView.getHeight()));
        }
    }

    // -- HTML text

    public String boldString(String text) {
        return "<b>" + text + "</b>";
    }

    public String colorString(String text, int color) {
        // Only the low 24 bits are printed, so alpha is dropped; e.g. 0xFF3366CC becomes #3366CC.
        return "<font color=" + String.format("#%06X", 0xFFFFFF & color) + ">" + text + "</font>";
    }

    public String boldColorString(String text, int color) {
        return boldString(colorString(text, color));
    }

    /** Hyphens become spaces, each word is capitalised, newlines become breaks; tags are kept. */
    public String displayReadyString(String text) {
        // Null input returns null.
        if (text == null) return null;
        StringBuilder builder = new StringBuilder();
        boolean inTag = false;
        boolean wordStart = true;
        // Hyphens are replaced before the scan, inside tags too. A '<' turns tag mode on before
        // the check, and a '>' turns it off only after being appended, so nothing inside a tag,
        // brackets included, is capitalised; e.g. "mr-mime" gives "Mr Mime".
        for (char c : text.replace('-', ' ').toCharArray()) {
            if (c == '<') inTag = true;
            if (!inTag) {
                // Only whitespace starts a new word, so letters after '(' or '.' stay as written.
                if (Character.isWhitespace(c)) {
                    wordStart = true;
                } else if (wordStart) {
                    c = Character.toUpperCase(c);
                    wordStart = false;
                }
            }
            if (c == '>') inTag = false;
            builder.append(c);
        }
        // Newlines are converted after the scan, so the inserted <br> tags are never altered.
        return builder.toString().replace("\n", "<br>");
    }

    // -- Asset data

    /** Reads a plain or gzip JSON asset; null when it is missing or unreadable. */
    public JSONObject readDatabaseAsset(String assetPath) {
        // try-with-resources closes the asset stream on every path, including the failing ones.
        try (InputStream in = getWrappedContext().getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The whole file is buffered in memory before it is passed to GzipUtil.decompress and
            // parsed.
            return new JSONObject(GzipUtil.decompress(out.toByteArray()));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public boolean assetFileExist(String assetPath) {
        // Opening the stream is the whole test; the stream is closed at once.
        try (InputStream in = getWrappedContext().getAssets().open(assetPath)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Locale to text, from [{"language":{"name":L}, key:T}]. */
    public TreeMap<String, String> getValuesMap(JSONArray names, String key) {
        TreeMap<String, String> values = new TreeMap<>();
        // A null array gives an empty map, which getNameByLocale turns into null.
        if (names == null) return values;
        for (int i = 0; i < names.length(); i++) {
            JSONObject entry = names.optJSONObject(i);
            // Entries without a language object are skipped; for a repeated locale the later entry
            // wins, because put replaces the earlier value.
            if (entry == null || entry.optJSONObject("language") == null) continue;
            values.put(entry.optJSONObject("language").optString("name"), entry.optString(key));
        }
        return values;
    }

    public String getNameByLocale(TreeMap map) {
        if (map == null || map.isEmpty()) return null;
        // Tries the data language, then "en", then the first entry in key order; e.g. {de: X, ja:
        // Y} with data language fr gives X.
        Object name = map.get(dataLocaleCode);
        if (name == null) name = map.get("en");
        if (name == null) name = map.firstEntry().getValue();
        return (String) name;
    }

    public String getStringByLocale(JSONArray array, String locale, String key) {
        if (array == null) return null;
        String fallback = null;
        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            if (entry == null || entry.optJSONObject("language") == null) continue;
            String language = entry.optJSONObject("language").optString("name");
            // The first entry in the requested locale is returned at once; otherwise the method
            // returns the last English entry seen, or null when there is none.
            if (language.equals(locale)) return entry.optString(key);
            if (language.equals("en")) fallback = entry.optString(key);
        }
        return fallback;
    }

    public boolean jsonHasBooleanValues(JSONObject object, String... keys) {
        for (String key : keys) {
            // True when any key holds an actual Boolean; a missing key or the string "true" does
            // not count.
            if (object.opt(key) instanceof Boolean) return true;
        }
        return false;
    }

    /**
     * Entries whose name contains the query, those starting with it first. Matches are marked as
     * queried and their ids noted, after the source's previous query marks are cleared.
     */
    public ArrayList getFilteredArray(Cacheable source, ArrayList queriedIds, ArrayList items, String query) {
        // The source's previous marks are cleared only when the caller collects ids.
        if (queriedIds != null) source.clearQueries();
        // Matching is case-insensitive, lowercasing both sides in the default locale.
        String lowerQuery = query.toLowerCase();
        ArrayList startsWith = new ArrayList();
        ArrayList contains = new ArrayList();
        for (Object object : items) {
            DexListItem item = (DexListItem) object;
            // A null name counts as empty, so it matches only the empty query.
            String name = item.currentName == null ? "" : item.currentName.toLowerCase();
            if (!name.contains(lowerQuery)) continue;
            (name.startsWith(lowerQuery) ? startsWith : contains).add(item);
            // An empty query matches every item but marks none, so the full list shows without
            // highlights.
            if (!query.isEmpty()) {
                item.getQueryInfo().setIsQueried(true);
                item.getQueryInfo().setQueryText(query);
                if (queriedIds != null) queriedIds.add(item.itemId);
            }
        }
        startsWith.addAll(contains);
        return startsWith;
    }

    // -- Maths and lists

    public boolean isBetween(int value, int low, int high) {
        // Both bounds are inclusive.
        return value >= low && value <= high;
    }

    public boolean isNot(int value, int... values) {
        // True when value equals none of values; an empty list gives true.
        for (int v : values) {
            if (v == value) return false;
        }
        return true;
    }

    public int calculateAverage(ArrayList<Integer> values) {
        // An empty list gives 0 instead of dividing by zero; the integer division truncates, e.g.
        // 1 and 2 average to 1.
        if (values.isEmpty()) return 0;
        int sum = 0;
        for (Integer value : values) sum += value;
        return sum / values.size();
    }

    public int getListPosition(RecyclerView recyclerView) {
        // Requires a LinearLayoutManager; returns RecyclerView.NO_POSITION (-1) when no item is
        // visible.
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    // -- Animation and keyboard

    public void animateBackgroundColor(int from, int to, View view) {
        animateBackgroundColorWithDuration(from, to, view, getInteger(R.integer.anim_fade_duration));
    }

    public void animateBackgroundColorWithDuration(int from, int to, View view, int duration) {
        // ofArgb interpolates each channel, so the background passes through blended colours
        // instead of jumping.
        ValueAnimator animator = ValueAnimator.ofArgb(from, to);
        animator.addUpdateListener(new AnimationUpdateDispatcher(0, this, view));
        animator.setDuration(duration);
        animator.start();
    }

    public static void onBackgroundColorAnimate(PokemonViewHelper helper, View view, ValueAnimator animator) {
        // Each frame recolours the view through setViewDrawableColor, which keeps an existing
        // gradient's corners.
        helper.setViewDrawableColor(view, (int) animator.getAnimatedValue());
    }

    public void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token identifies the view's window; a missing input manager is tolerated.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getWrappedContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    // -- Screens and system

    public void startURLIntent(Context context, String url) {
        // startActivity throws ActivityNotFoundException when no installed app can view the URL.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The required flag passed to the activity is false only for request code 9999.
     */
    public void startProUpgradeActivity(Activity activity, int requestCode) {
        // 9999 opens it on its own (restart after); onboarding 1113 and no-consent 1114 wait for RESULT_OK
        activity.startActivityForResult(new Intent(activity, ProUpgradeActivity.class)
                .putExtra(activity.getString(R.string.pro_upgrade_required_key), requestCode != 9999), requestCode);
    }

    public void startDexEntry(Context context, PokemonDetails pokemon, Integer previousId, Integer nextId, Integer versionGroupId, Integer versionId) {
        Intent intent = new Intent(context, DexEntryActivity.class);
        intent.putExtra(context.getString(R.string.extra_pokemon_id), pokemon.speciesId);
        // The neighbour ids, version group and version are added only when non-null, so an absent
        // value leaves the extra out rather than sending 0.
        if (previousId != null) intent.putExtra(context.getString(R.string.extra_previous_pokemon_id), previousId.intValue());
        if (nextId != null) intent.putExtra(context.getString(R.string.extra_next_pokemon_id), nextId.intValue());
        if (versionGroupId != null) intent.putExtra(context.getString(R.string.extra_version_group_id), versionGroupId.intValue());
        if (versionId != null) intent.putExtra(context.getString(R.string.extra_version_id), versionId.intValue());
        context.startActivity(intent);
    }

    public void startLocationEntry(Context context, PokemonDetails pokemon, int locationId, int versionGroupId) {
        Intent intent = new Intent(context, LocationEntryActivity.class);
        intent.putExtra(context.getString(R.string.extra_location_id), locationId);
        intent.putExtra(context.getString(R.string.extra_version_group_id), versionGroupId);
        // Without a Pokémon the id extra is 0.
        intent.putExtra(context.getString(R.string.extra_pokemon_id), pokemon != null ? pokemon.speciesId : 0);
        context.startActivity(intent);
    }

    /** The Pokémon data is loaded again, so its colours (PokemonColors.textColor) follow a changed dark mode. */
    public void restartApp(Context context) {
        // Clearing the database singleton before the relaunch forces the data, and the colours
        // that depend on dark mode, to be rebuilt.
        app.pokedex.PokemonDatabase.instance = null;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK with CLEAR_TASK removes the existing activities, so the launcher activity
        // starts in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // The calling activity is finished when the context is one.
        if (context instanceof Activity) ((Activity) context).finish();
    }

    public void setStatusBarColor(Activity activity, int color, boolean lightStatusBar) {
        activity.getWindow().setStatusBarColor(color);
        // true asks for dark status-bar icons, for use on a light bar colour.
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(lightStatusBar);
    }

    public void setNavBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    public void setDarkStatusBar(Activity activity) {
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);
    }

    /** Measures the dummy view once it is laid out and keeps its width. */
    public void setDummyWidth(Activity activity, LinearLayout dummy) {
        // post waits until the view has been laid out, because getWidth is 0 before the first
        // measure.
        dummy.post(() -> {
            dummyWidth = dummy.getWidth();
            // The width is persisted so later launches have it before anything is laid out.
            getStateEditor(activity).putInt(STATE_KEY_DUMMY_WIDTH, dummyWidth).apply();
        });
    }

    public int getDummyWidth(Context context) {
        // Checks memory first, then the state file, and falls back to the full screen width when
        // both are 0.
        if (dummyWidth == 0) dummyWidth = getStateFile(context).getInt(STATE_KEY_DUMMY_WIDTH, 0);
        return dummyWidth != 0 ? dummyWidth : context.getResources().getDisplayMetrics().widthPixels;
    }

    public SharedPreferences getStateFile(Context context) {
        // A MODE_PRIVATE file named by a string resource, separate from the default preferences
        // used for settings.
        return context.getSharedPreferences(context.getString(R.string.file_state_values), Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getStateEditor(Context context) {
        return getStateFile(context).edit();
    }

    public boolean isRTL() {
        return getWrappedContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) getWrappedContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the manufacturer; e.g. manufacturer "foo" with model "foo 5" gives "Foo
        // 5", and with model "5" also gives "Foo 5".
        String name = model.toLowerCase().startsWith(manufacturer.toLowerCase()) ? model : manufacturer + " " + model;
        // Only the first character is uppercased; an empty name is returned as it is.
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // A read-only mount counts as readable but not as writable.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public FirebaseAnalytics getFirebaseAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    /** Topics named after the notification channels. */
    public void subscribeToNotifications() {
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        messaging.subscribeToTopic("news");
        messaging.subscribeToTopic("announcements");
        messaging.subscribeToTopic("sales");
    }

    /**
     * Schedules the periodic cloud backup from the profile prefs, or cancels it when backup is
     * off. now adds a one-off run.
     */
    public void dataBackupJobSetup(Context context, boolean now) {
        Context appContext = context.getApplicationContext();
        JobScheduler scheduler = (JobScheduler) appContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        SharedPreferences prefs = UserDataManager.get().getPref(appContext);
        // The periodic job is always cancelled first, so turning backup off or changing its
        // settings leaves no old schedule behind.
        scheduler.cancel(DataBackupJobService.jobId);
        if (!prefs.getBoolean(appContext.getString(R.string.settings_key_user_data_backup_enabled), false)) return;
        // frequency indexes BACKUP_PERIOD_DAYS and defaults to 3 (30 days); larger indexes clamp
        // to the last entry. The period is days × 86,400,000 ms, e.g. index 1 gives 3 days =
        // 259,200,000 ms.
        int frequency = prefs.getInt(appContext.getString(R.string.settings_key_user_data_backup_frequency), 3);
        int connection = prefs.getInt(appContext.getString(R.string.settings_key_user_data_backup_connection_type), 0);
        // Connection setting 0 requires an unmetered network; any other value allows any network.
        int networkType = connection == 0 ? JobInfo.NETWORK_TYPE_UNMETERED : JobInfo.NETWORK_TYPE_ANY;
        ComponentName service = new ComponentName(appContext, DataBackupJobService.class);
        scheduler.schedule(new JobInfo.Builder(DataBackupJobService.jobId, service)
                .setPeriodic(BACKUP_PERIOD_DAYS[Math.min(frequency, BACKUP_PERIOD_DAYS.length - 1)] * 24L * 60 * 60 * 1000)
                .setRequiredNetworkType(networkType)
                .build());
        if (now) {
            // The one-off run uses jobId + 1 so that it does not replace the periodic job, and it
            // needs only some network. It is scheduled only when backup is enabled, because the
            // method returns earlier otherwise.
            scheduler.schedule(new JobInfo.Builder(DataBackupJobService.jobId + 1, service)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build());
        }
    }

    /** Restores the signed-in user's cloud backup, which restarts the app. */
    public void dataRestore(Context context) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return;
        // Reads users/<uid>/user_data once; no listener stays attached afterwards.
        FirebaseDatabase.getInstance().getReference()
                .child("users").child(user.getUid()).child("user_data")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        UserProfile profile = snapshot.getValue(UserProfile.class);
                        // A missing node gives null, and then nothing is restored; otherwise
                        // restore is called with false.
                        if (profile != null) profile.restore(context, false);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        DebugLog.display("Data restore cancelled");
                    }
                });
    }

    // -- Pokémon views

    /** Local art in semi mode, else the remote art or thumbnail; the silhouette on failure. */
    public void pokemonImageSetup(Context context, ImageView imageView, PokemonDetails pokemon, boolean thumbnail) {
        String url;
        // Uses the sprite slots of the art-path role: second is the local art, third the remote
        // art, fourth the thumbnail and first the silhouette that Glide shows on error.
        if (RemoteConfigUtils.isValidSemi()) {
            url = (String) pokemon.sprites.second;
        } else {
            url = (String) (thumbnail ? pokemon.sprites.fourth : pokemon.sprites.third);
        }
        Glide.with(context)
                .load(url)
                .error(pokemon.sprites.first)
                .fitCenter()
                .into(imageView);
    }

    /** Fills the pokemon_card header: number, name, types and art, in the Pokémon's colours. */
    public void pokemonCardSetup(MaterialCardView card, PokemonDetails pokemon, FragmentManager fragmentManager) {
        Context context = card.getContext();
        PokemonColors colors = pokemon.moveSet;
        card.setCardBackgroundColor(colors.color);
        TextView number = card.findViewById(R.id.pokemon_card_number);
        TextView name = card.findViewById(R.id.pokemon_card_name);
        // The dex number comes from cardIdHolder.getDexNumber(1) and is inserted into the
        // format_dex_num pattern.
        number.setText(String.format(context.getString(R.string.format_dex_num), pokemon.cardIdHolder.getDexNumber(1)));
        name.setText(pokemon.speciesEntry.name);
        // colorDark is the dark text colour here, so on a light card the number and name use the
        // Pokémon's own dark shade.
        colorTextByDarkness(colors.color, colors.colorDark, number, name);

        TypeManager typeManager = TypeManager.getInstance(context);
        TextView primaryType = card.findViewById(R.id.pokemon_card_type_primary);
        TextView secondaryType = card.findViewById(R.id.pokemon_card_type_secondary);
        primaryType.setText(typeManager.getTypeName(context, pokemon.typeInfo.primary));
        // Type chips use the type colour, but their text colour is chosen below against the card
        // colour, not the chip colour.
        setViewDrawable(primaryType, typeManager.getTypeColor(pokemon.typeInfo.primary), CornerRadiusHelper.ALL, R.dimen.corner_radius_24, 0);
        if (pokemon.typeInfo.dualType) {
            secondaryType.setText(typeManager.getTypeName(context, pokemon.typeInfo.secondary));
            setViewDrawable(secondaryType, typeManager.getTypeColor(pokemon.typeInfo.secondary), CornerRadiusHelper.ALL, R.dimen.corner_radius_24, 0);
            secondaryType.setVisibility(View.VISIBLE);
        } else {
            // GONE, so a single-type Pokémon leaves no gap.
            secondaryType.setVisibility(View.GONE);
        }
        colorTextByDarkness(colors.color, 0, primaryType, secondaryType);

        ImageView art = card.findViewById(R.id.pokemon_card_image);
        // Without a valid remote config the art is hidden; without a fragment manager the art is
        // shown, but no dialog is attached to it.
        if (RemoteConfigUtils.isValid()) {
            art.setVisibility(View.VISIBLE);
            pokemonImageSetup(context, art, pokemon, false);
            if (fragmentManager != null) pokemonArtSetup(context, art, pokemon, fragmentManager);
        } else {
            art.setVisibility(View.GONE);
        }
    }

    /** A dialog showing the large art, opened by a click on the image. */
    public ConfirmDialog pokemonArtSetup(Context context, ImageView imageView, PokemonDetails pokemon, FragmentManager fragmentManager) {
        ImageView art = new ImageView(context);
        art.setAdjustViewBounds(true);
        // The dialog's image is loaded now, during card setup, not when the dialog opens.
        pokemonImageSetup(context, art, pokemon, false);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.viewHelper = this;
        dialog.title = pokemon.speciesEntry.name;
        dialog.customView = art;
        dialog.positiveText = context.getString(R.string.general_close);
        dialog.colors = pokemon.moveSet;
        dialog.style = 1;
        // The same dialog instance is reused on every click.
        imageView.setOnClickListener(new ClickDispatcher(context, fragmentManager, dialog, pokemon));
        return dialog;
    }

    public static void onPokemonArtClick(Context context, FragmentManager fragmentManager, ConfirmDialog dialog, PokemonDetails pokemon, View view) {
        // isAdded keeps a repeated tap from showing the dialog twice; the species id serves as the
        // fragment tag.
        if (!dialog.isAdded()) dialog.show(fragmentManager, String.valueOf(pokemon.speciesId));
    }

    /** Shows the favourite or caught mark and toggles it on click. */
    public void pokemonMarkSetup(ImageView mark, int onIconRes, int offIconRes, int position, PokemonDetails pokemon, DexFragment fragment, boolean favourite) {
        // The current flag is read from the user's stored status for this species.
        PokemonStatus status = UserDataManager.get().getUserPokemonStatus(pokemon.speciesId);
        boolean marked = favourite ? status.isFavorite : status.isCaught;
        mark.setImageResource(marked ? onIconRes : offIconRes);
        mark.setOnClickListener(new ItemClickListener(position, onIconRes, offIconRes, fragment, mark, this, pokemon, favourite));
    }

    public static void onPokemonMarkClick(PokemonViewHelper helper, PokemonDetails pokemon, boolean favourite, ImageView mark, int position, DexFragment fragment, int onIcon, int offIcon, View view) {
        UserDataManager manager = UserDataManager.get();
        PokemonStatus status = manager.getUserPokemonStatus(pokemon.speciesId);
        boolean marked;
        if (favourite) {
            // Only the chosen flag is flipped; the whole status map is then stored and saved
            // before the icon is updated.
            status.isFavorite = !status.isFavorite;
            marked = status.isFavorite;
        } else {
            status.isCaught = !status.isCaught;
            marked = status.isCaught;
        }
        manager.putUserPokemonStatusInMap(pokemon.speciesId, status);
        manager.saveUserPokemonStatusMap(mark.getContext());
        mark.setImageResource(marked ? onIcon : offIcon);
        if (fragment != null && fragment.dexAdapter != null) {
            // The adapter records the row first; the refresh is posted to the view's queue, so it
            // runs after this click handler returns.
            fragment.dexAdapter.rememberBeforeItem(position);
            mark.post(new TaskDispatcher(17, fragment.dexAdapter, fragment));
        }
    }

    /**
     * Refreshes the list after a mark changed: the favourites and caught lists are rebuilt (with
     * the caught percentage), others rebound. The fade is held off until the rebind is done.
     */
    public static void handleMarkDataSetChange(DexListAdapter adapter, DexFragment fragment) {
        // Bind animation is off during the refresh, so rebound rows do not fade.
        adapter.animateOnBind = false;
        if (fragment.favoritesMode || fragment.caughtMode) {
            // Favourites and caught modes re-enter the current mode, because a mark change can add
            // or remove rows in those lists.
            fragment.enterMode(DexFragment.currentMode);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Posted to the list's message queue, so it runs after the refresh above.
        fragment.recyclerView.post(new DelegatingRunnable(adapter, 0));
    }

    /** Turns the adapter's bind animation back on. */
    public static void activateAdapterSelectionOnly(DexListAdapter adapter) {
        adapter.animateOnBind = true;
    }

    /** Turns the adapter's bind animation back on and rebinds the rows. */
    public static void activateAdapterSelection(DexListAdapter adapter) {
        adapter.animateOnBind = true;
        // Unlike activateAdapterSelectionOnly, this also rebinds every row, so the rows redraw
        // with the animation on.
        adapter.notifyDataSetChanged();
    }

    /**
     * A cube with the Pokémon's name in its colours (callers load the art into
     * view_cube_dex_item_image). A click runs the callback, or opens the entry unless the cube is
     * the base Pokémon. A null Pokémon gives an empty-looking cube.
     */
    public View getCubeDexItem(Context context, PokemonDetails cube, PokemonDetails base, LinearLayout parent, Callback callback, Integer versionGroupId, Integer versionId) {
        if (cube == null) {
            View view = getEmptyCubeDexItem(context, parent, callback);
            // An empty cube without a callback has its click listener removed, so tapping it does
            // nothing.
            if (callback == null) view.setOnClickListener(null);
            return view;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_cube_dex_item, parent, false);
        TextView name = view.findViewById(R.id.view_cube_dex_item_name);
        PokemonColors colors = cube.moveSet;
        boolean darkMode = AppSettings.isDarkMode();
        // Dark mode uses the dark surface shade and the light-variant text; light mode uses the
        // light tint and the dark shade.
        setViewDrawableColor(view.findViewById(R.id.view_cube_dex_item_container), darkMode ? colors.secondary : colors.light);
        name.setText(cube.speciesEntry.name);
        name.setTextColor(darkMode ? colors.darkModeText : colors.colorDark);
        if (callback != null) {
            view.setOnClickListener(new DelegatingClickListener(0, callback));
        } else if (cube != base) {
            view.setOnClickListener(v -> startDexEntry(context, cube, null, null, versionGroupId, versionId));
        }
        return view;
    }

    /** An empty slot with a plus icon; a click runs the callback. */
    public View getEmptyCubeDexItem(Context context, LinearLayout parent, Callback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_cube_dex_item, parent, false);
        // A 10 % white or black wash, so the slot shows on either theme.
        int color = getColor(AppSettings.isDarkMode() ? R.color.white_alpha10 : R.color.black_alpha10);
        setViewDrawableColor(view.findViewById(R.id.view_cube_dex_item_container), color);
        ((ImageView) view.findViewById(R.id.view_cube_dex_item_image)).setImageResource(R.drawable.ic_plus);
        view.findViewById(R.id.view_cube_dex_item_name).setVisibility(View.GONE);
        // The listener is set even for a null callback; getCubeDexItem removes it in that case.
        view.setOnClickListener(new DelegatingClickListener(1, callback));
        return view;
    }

    public static void onCubeClick(Callback callback, View view) {
        // Runs the callback with no null check, so a listener must be built with a real callback.
        callback.runCallback();
    }

    public static void onEmptyCubeItemClick(Callback callback, View view) {
        // Runs the callback with no null check, as onCubeClick does.
        callback.runCallback();
    }
}
