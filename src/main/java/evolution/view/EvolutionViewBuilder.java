/*
 * Builds the Android view tree that draws an evolution chain: species cubes joined by separator
 * views that carry an arrow image and a requirement caption. The flow starts at createChainView,
 * which reads the chain rooted at baseChainLink. It draws an eight-way ring around a centre cube,
 * a straight row ending in a branch column, or, through createSplitLayout, two parallel rows.
 * Every layout is made from createChainLayout containers, createCubeItem cubes and
 * createRequirementText separators. The separators and cubes read the shared fields gameVersion,
 * evolutionId and dexCallback, so these must be set before building.
 */
package evolution.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.database.type.TypeManager;
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;
import com.ellazo.seldavex.misc.classes.utilities.RemoteConfigUtils;
import com.ellazo.seldavex.misc.classes.utilities.HtmlUtil;
import app.dex.data.DexRepository;
import java.util.ArrayList;
import app.pokedex.PokemonDatabase;
import app.pokedex.PokemonDetails;
import sheets.PokemonMoveSheet;
import app.dex.ui2.DexEntryInfoFragment;
import app.seldavex.MultiTypeHolder;

/**
 * Keeps the chain-wide state that every build method reads. One instance is meant to be filled in,
 * then asked for views.
 */
public final class EvolutionViewBuilder
{

    /**
     * Root link of the chain drawn by createChainView; when it is null, that method returns an
     * empty layout.
     */
    public EvolutionData baseChainLink;
    /**
     * Index read from R.integer.zero. It is used for every evolutionDetails and evolvesTo lookup
     * in this class except the fixed literal indices in createThreeTierLayout, createBranchLayout
     * and createSplitLayout.
     */
    public final int zero;
    /**
     * Shared helper used for resources, cube inflation, image setup and opening entries. It is
     * assigned by the field initializer, which runs before the constructor body reads from it.
     */
    public final PokemonViewHelper dexContext = PokemonViewHelper.get();
    /**
     * Game version id. createRequirementText compares it against literal ids to pick special
     * captions, and the bottom sheets opened from separators receive it.
     */
    public int gameVersion;
    /**
     * Optional host. When it is present, its viewModel supplies version ids for cubes and dex
     * entries, and each bottom sheet built here is registered with it.
     */
    public DexEntryInfoFragment dexCallback;
    /**
     * Chain id. createChainView compares it with evolution_id_eevee and passes it to
     * createRequirementText as baseChainId.
     */
    public int evolutionId;
    /**
     * Flag that toString reports next to evolutionId.
     */
    public boolean isEvolutionIdSet;

    public EvolutionViewBuilder()
    {
        // Read once here, so every list lookup in this instance uses the same index.
        this.zero = dexContext.getInteger(R.integer.zero);
    }

    @Override
    public final String toString()
    {
        // Debug text with one line each for the flag, the id and the root species name, or the
        // literal NULL line when no chain is loaded.
        return "\n" + "isEvolutionIdSet is " + isEvolutionIdSet + "\n" +
                "evolutionId is " + evolutionId + "\n" +
                (baseChainLink == null ? "baseChainLink is NULL\n" : "baseChainLink is " + baseChainLink.pokemon.speciesEntry.name + "\n");
    }

    /**
     * Creates a centred horizontal row that wraps its content and has weight 1, so rows in the
     * same LinearLayout parent share the spare space evenly. It is static because it touches no
     * instance state.
     */
    public static LinearLayout createHorizontalLayout(Context context)
    {
        LinearLayout horizontalLayout = new LinearLayout(context);

        LinearLayout.LayoutParams layoutParamsHorizontal =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Weight only has an effect when the parent is a LinearLayout; there it splits the
        // leftover space in proportion to sibling weights.
        layoutParamsHorizontal.weight = 1;

        horizontalLayout.setLayoutParams(layoutParamsHorizontal);
        horizontalLayout.setGravity(Gravity.CENTER);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

        return horizontalLayout;
    }

    /**
     * Creates an empty container for a chain section. A vertical container wraps both dimensions;
     * a horizontal one matches its parent's width. The topMargin flag adds standard_margin above
     * it, and the orientation follows the vertical flag.
     */
    public final LinearLayout createChainLayout(Context context, boolean vertical, boolean topMargin, PokemonDetails baseForm)
    {
        LinearLayout chainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParamsChain;

        //VERTICAL
        if (vertical)
        {
            layoutParamsChain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        //HORIZONTAL
        else
        {
            // A horizontal section stretches across the parent so its cubes and arrows can centre
            // inside the full width.
            layoutParamsChain = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // Callers pass true for every row after the first, which keeps stacked rows apart without
        // a gap above the top one.
        if (topMargin)
            layoutParamsChain.topMargin = dexContext.getDimension(R.dimen.standard_margin);

        //LARGER WEIGHT FOR EEVEE
        if (baseForm != null && baseForm.speciesId == dexContext.getInteger(R.integer.pokemon_id_eevee))
            layoutParamsChain.weight = 1.3f;
        else
            layoutParamsChain.weight = 1;

        // The weight set above depends on baseForm. When its species is pokemon_id_eevee the
        // weight is 1.3; otherwise it is 1, including when baseForm is null. In the middle tier of
        // the ring this makes the centre cube's section 1.3 against 1 for each side neighbour, so
        // it takes 1.3/3.3 of the spare width.
        chainLayout.setLayoutParams(layoutParamsChain);
        // Centring keeps a lone cube or separator in the middle of a wider section.
        chainLayout.setGravity(Gravity.CENTER);

        // The orientation follows the same flag as the size choice above, so a vertical section
        // always wraps its content.
        if (vertical)
            chainLayout.setOrientation(LinearLayout.VERTICAL);
        else
            chainLayout.setOrientation(LinearLayout.HORIZONTAL);

        return chainLayout;
    }

    /**
     * Builds one ring cell: a cube plus a separator whose arrow is chosen by position. The flag
     * verticalChainLayout stacks them, and reverseOrder puts the separator first. A link whose
     * species is pokemon_id_eevee gets no separator, which is how the ring's centre cell appears
     * as a bare cube.
     */
    public final LinearLayout createEvolutionStep(Context context, PokemonDetails detailsBaseForm, EvolutionData chainDataIn, int position, boolean verticalChainLayout, boolean reverseOrder, boolean addMargins)
    {
        //CREATE CHAIN LAYOUT FOR THIS SECTION
        LinearLayout chainLayout;
        // Only horizontal cells pass their species to createChainLayout, so only a horizontal cell
        // showing pokemon_id_eevee gets the larger weight.
        if (verticalChainLayout)
            chainLayout = createChainLayout(context, true, false, null);
        else
            chainLayout = createChainLayout(context, false, false, chainDataIn.pokemon);

        View sepText;

        //EEVEE ALWAYS FIRST CHAIN LINK SO ONLY DO THIS FOR NON-EEVEE
        if (chainDataIn.speciesId != dexContext.getInteger(R.integer.pokemon_id_eevee))
        {
            // The chain id handed to createRequirementText is always evolution_id_eevee here,
            // whatever chain the link belongs to. Special captions keyed on another chain id
            // therefore never match in ring cells.
            int baseChainId = dexContext.getInteger(R.integer.evolution_id_eevee);
            // Takes the link's evolutionDetails entry at index zero, so each non-centre link needs
            // at least one details entry.
            sepText = createRequirementText(context, baseChainId, chainDataIn, (EvolutionDetails) chainDataIn.evolutionDetails.get(zero), chainLayout, addMargins);

            // The separator layout holds both the caption and this arrow image, and the arrow is
            // replaced below by position.
            ImageView sepImage = sepText.findViewById(R.id.view_evo_sep_image);

            /*------------------------- SET EVOLUTION ARROW -------------------------*/
            switch (position)
            {
                // Positions run clockwise from the top-left: 0 top-left, 1 up, 2 top-right, 3
                // right, 4 bottom-right, 5 down, 6 bottom-left, 7 left. Any other position, such
                // as the 8 used for the centre, matches no case, and the image keeps its layout
                // default.
                case 0:
                    sepImage.setImageResource(R.drawable.ic_arrow_left_top); break;
                case 1:
                    sepImage.setImageResource(R.drawable.ic_arrow_up); break;
                case 2:
                    sepImage.setImageResource(R.drawable.ic_arrow_right_top); break;
                case 3:
                    sepImage.setImageResource(R.drawable.ic_arrow_right); break;
                case 4:
                    sepImage.setImageResource(R.drawable.ic_arrow_right_bottom); break;
                case 5:
                    sepImage.setImageResource(R.drawable.ic_arrow_down); break;
                case 6:
                    sepImage.setImageResource(R.drawable.ic_arrow_left_bottom); break;
                case 7:
                    sepImage.setImageResource(R.drawable.ic_arrow_left); break;
            }
        }
        else
            sepText = null;

        // With reverseOrder the separator comes before the cube, so for cells right of or below
        // the centre the arrow still sits between the centre and the cube.
        if (reverseOrder)
        {
            chainLayout.addView(sepText);
            chainLayout.addView(createCubeItem(context, chainDataIn.pokemon, detailsBaseForm, chainLayout));
        }
        else
        {
            // In normal order the cube comes first. The separator is then added only for
            // non-centre species, which avoids adding the null separator of the centre cell.
            chainLayout.addView(createCubeItem(context, chainDataIn.pokemon, detailsBaseForm, chainLayout));
            if (chainDataIn.speciesId != dexContext.getInteger(R.integer.pokemon_id_eevee))
                chainLayout.addView(sepText);

        }

        // The cell is not attached anywhere yet; the caller adds it to its tier.
        return chainLayout;
    }

    /**
     * Lays out a 3x3 ring: three tiers stacked inside a vertical master, with the centre cell
     * drawn from detailsBaseForm.typeChart.baseChainLink. evolutionData must hold at least eight
     * entries, read at indices 0 to 7, and each index matches the arrow position passed with it.
     */
    public final LinearLayout createThreeTierLayout(Context context, PokemonDetails detailsBaseForm, ArrayList<EvolutionData> evolutionData)
    {
        //CREATE MASTER LAYOUT
        LinearLayout chainLayout = createChainLayout(context, true, false, null);
        // The top tier has no top margin, while the middle and bottom tiers each get
        // standard_margin above them.
        LinearLayout chainLayoutTop = createChainLayout(context, false, false, null);
        LinearLayout chainLayoutMid = createChainLayout(context, false, true, null);
        LinearLayout chainLayoutBottom = createChainLayout(context, false, true, null);

        /*------------------------- CREATE TOP TIER -------------------------*/
        chainLayoutTop.addView(createEvolutionStep(context, detailsBaseForm, evolutionData.get(0), 0, true, false, true));
        // Top-tier cells are vertical in normal order, with the cube above and the separator
        // below, so the up-pointing arrows sit between each cube and the middle tier.
        chainLayoutTop.addView(createEvolutionStep(context, detailsBaseForm, evolutionData.get(1), 1, true, false, true));
        chainLayoutTop.addView(createEvolutionStep(context, detailsBaseForm, evolutionData.get(2), 2, true, false, true));

        /*------------------------- CREATE MIDDLE TIER -------------------------*/
        chainLayoutMid.addView(createEvolutionStep(context, detailsBaseForm, evolutionData.get(7), 7, false, false, false));
        // The centre cell uses position 8. No arrow case matches it, and when its species is
        // pokemon_id_eevee no separator is built at all.
        chainLayoutMid.addView(createEvolutionStep(context, detailsBaseForm, detailsBaseForm.typeChart.baseChainLink, 8, false, false, false));
        // Entry 3 sits right of the centre, so reverseOrder puts its separator, with the
        // right-pointing arrow, on the side facing the centre.
        chainLayoutMid.addView(createEvolutionStep(context, detailsBaseForm, evolutionData.get(3), 3, false, true, false));

        /*------------------------- CREATE BOTTOM TIER -------------------------*/
        chainLayoutBottom.addView(createEvolutionStep(context, detailsBaseForm, evolutionData.get(6), 6, true, true, true));
        // Bottom cells are added left to right as 6, 5, 4, matching the bottom-left, down and
        // bottom-right arrows. Each one is reversed so the separator sits above its cube, facing
        // the centre.
        chainLayoutBottom.addView(createEvolutionStep(context, detailsBaseForm, evolutionData.get(5), 5, true, true, true));
        chainLayoutBottom.addView(createEvolutionStep(context, detailsBaseForm, evolutionData.get(4), 4, true, true, true));

        /*------------------------- ADD TIERS TO CHAIN LAYOUT MASTER -------------------------*/
        chainLayout.addView(chainLayoutTop);
        // The tier order top, middle, bottom gives the vertical master its 3x3 shape.
        chainLayout.addView(chainLayoutMid);
        chainLayout.addView(chainLayoutBottom);

        return chainLayout;
    }

    /**
     * Inflates one species cube through dexContext.getCubeDexItem, then sets its image and, inside
     * the ring chain, its width. The version ids come from dexCallback's viewModel and stay null
     * when either one is missing.
     */
    public final View createCubeItem(Context context, PokemonDetails detailsCube, PokemonDetails detailsBaseForm, LinearLayout currentParent)
    {
        Integer gameId = null;
        Integer selectedDex = null;
        // Both ids stay null together unless a host with a view model is attached.
        if (dexCallback != null && dexCallback.viewModel != null)
        {
            gameId = dexCallback.viewModel.versionGroupId;
            selectedDex = dexCallback.viewModel.versionId;
        }

        // The null argument and the two ids are passed straight to the helper; currentParent is
        // the container the cube will be added to.
        View view = dexContext.getCubeDexItem(context, detailsCube, detailsBaseForm, currentParent, null, gameId, selectedDex);

        /*------------------------- CONFIGURE CUBE -------------------------*/
        ImageView imageView = view.findViewById(R.id.view_cube_dex_item_image);
        // The container is looked up so the ring sizing below can override its width.
        LinearLayout linearLayoutItem = view.findViewById(R.id.view_cube_dex_item_container);

        //SET UP IMAGE
        if (RemoteConfigUtils.isValid())
            dexContext.pokemonImageSetup(context, imageView, detailsCube, false);
        else
            imageView.setVisibility(View.GONE);

        //SPECIAL CUBES FOR EEVEE EVOLUTION
        if (detailsBaseForm.typeChart.evolutionId == dexContext.getInteger(R.integer.evolution_id_eevee) &&
                detailsCube.speciesId != dexContext.getInteger(R.integer.pokemon_id_eevee) &&
                detailsCube.speciesId != dexContext.getInteger(R.integer.pokemon_id_espeon) &&
                detailsCube.speciesId != dexContext.getInteger(R.integer.pokemon_id_sylveon))
        {
            // Cubes of chain evolution_id_eevee whose species is not pokemon_id_eevee,
            // pokemon_id_espeon or pokemon_id_sylveon get the fixed width
            // view_evo_cube_eevee_width. The new params are FrameLayout.LayoutParams with
            // wrap-content height.
            linearLayoutItem.setLayoutParams(new FrameLayout.LayoutParams(dexContext.getDimension(R.dimen.view_evo_cube_eevee_width), LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        return view;
    }

    /**
     * Builds a separator whose caption describes how chainDataIn is reached. A special-case switch
     * is tried first, keyed on baseChainId, gameVersion and the target species. When it leaves
     * text null, the standard text is built from detailsIn's trigger and fields. The view then
     * gets optional margins, a smaller text size for two species, and a click action for the item,
     * move or species it mentions.
     */
    public final View createRequirementText(Context context, int baseChainId, EvolutionData chainDataIn, EvolutionDetails detailsIn, LinearLayout currentParent, boolean addMargins)
    {
        // Inflating against currentParent without attaching it gives the root layout params of
        // that parent's type. The addMargins block relies on this when it casts the params to
        // LinearLayout.LayoutParams.
        View view = LayoutInflater.from(context).inflate(R.layout.view_evo_sep, currentParent, false);
        TextView textView = view.findViewById(R.id.view_evo_sep_text);

        String text = null;

        // All special cases below compare this game version id and the target species id against
        // literal values.
        int id = gameVersion;
        int evoId = chainDataIn.speciesId;
        // The section context and view helper come from the chain link that owns detailsIn. They
        // are used for bold markup and for the type, version-group and species lookups.
        Context contextSection = detailsIn.chainLink.context;
        PokemonViewHelper dexSection = detailsIn.chainLink.viewHelper;

        // The general context is the helper's wrapped context and provides the shared caption
        // strings.
        Context contextGeneral = PokemonViewHelper.get().getWrappedContext();

        /*------------------------- BEGIN SPECIAL TEXT FOR CERTAIN GAMES AND LINKS-------------------------*/
        switch (baseChainId)
        {
            // Each case sets text only when its version and species test passes. Otherwise text
            // stays null and the standard branch below builds the caption. For example,
            // baseChainId 40 with gameVersion 22 and species 94 yields the trade-or-use text,
            // while the same chain with gameVersion 21 falls through to the standard text.
            case 40:
                if (id == 22 && evoId == 94)
                    text = contextGeneral.getString(R.string.general_trade) + "<br>or<br>" + contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString("Linking Cord");
                break;
            case 27:
                if (id == 22 && evoId == 65)
                    text = contextGeneral.getString(R.string.general_trade) + "<br>or<br>" + contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString("Linking Cord");
                break;
            case 28:
                if (id == 22 && evoId == 68)
                    text = contextGeneral.getString(R.string.general_trade) + "<br>or<br>" + contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString("Linking Cord");
                break;
            case 31:
                if (id == 22 && evoId == 76)
                    text = contextGeneral.getString(R.string.general_trade) + "<br>or<br>" + contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString("Linking Cord");
                break;
            // For species 470, gameVersion 21 shows both the stone and the rock option, and any
            // other version of 20 or more shows only the stone. Below 20 no special text is set.
            // Species 471 follows the same pattern.
            case 67:
                if (evoId == 470)
                {
                    if (id == 21)
                        text = contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString("Leaf Stone") + "<br>or<br>Level Up near<br>" + dexSection.boldString("Mossy Rock (Eterna Forest)");
                    else if (id >= 20)
                        text = contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString("Leaf Stone");
                }
                else if (evoId == 471)
                {
                    if (id == 21)
                        text = contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString("Ice Stone") + "<br>or<br>Level Up near<br>" + dexSection.boldString("Icy Rock (Route 217)");
                    else if (id >= 20)
                        text = contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString("Ice Stone");
                }
                break;
            // Only versions 22 and 21 get special text here, and the two captions differ; every
            // other version falls through.
            case 147:
                if (evoId == 476)
                {
                    if (id == 22)
                        text = contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString("Thunder Stone") + "<br>or<br>Evolve in<br>" + dexSection.boldString("Coronet Highlands");
                    else if (id == 21)
                        text = "Level Up at<br>" + dexSection.boldString("Mt. Coronet");
                }
                break;
            case 34:
                if (evoId == 462)
                {
                    if (id == 21)
                        text = contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString("Thunder Stone") + "<br>or<br>Level Up at<br>" + dexSection.boldString ("Mt. Coronet");
                    else if (id >= 20)
                        text = contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString("Thunder Stone");
                }
                break;
            case 317:
                // This case requires both the version and the species to match exactly.
                if (evoId == 1008 && id == 23)
                    text = "Level Up<br>after defeating 3 Bisharp that hold " + dexSection.boldString("Leader's Crest");
                break;
            case 465:
                if (evoId == 867 && id == 24)
                    text = "Take 49+ Damage<br>Walk under bridge<br>between Wild Zone 11 & 17";
                break;
            case 502:
                if (id == 24 && evoId == 904)
                    text = "Use " + dexSection.boldString("Barb Barrage") + "<br>20 times";
                break;
            case 492:
                // Version 23 picks between two scroll captions by target species; any other
                // species under version 23 falls through.
                if (id == 23)
                {
                    if (evoId == 892)
                        text = contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString("Scroll of Darkness");
                    else if (evoId == 20010808)
                        text = contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString("Scroll of Waters");
                }
                break;
            case 380:
                if (id == 23)
                    text = contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString("Ice Stone");
                break;
            case 379:
                if (id >= 20 && evoId == 738)
                    text = contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString("Thunder Stone");
                break;
        }

        /*------------------------- BEGIN STANDARD REQUIREMENT TEXT FOR EVOLUTION TRIGGER TYPES -------------------------*/
        if (text == null)
        {
            Context context2 = PokemonViewHelper.get().getWrappedContext();

            // The trigger name picks the standard branch. A null trigger, or a name matching none
            // of the five checked, leaves text null.
            if (detailsIn.trigger != null && detailsIn.trigger.name.equals("level-up"))
            {
                // Throughout this method a field equal to 1991 adds nothing, and only other values
                // change the caption. Here a set minLevel starts the text as the level caption
                // followed by the level number.
                if (detailsIn.minLevel != 1991)
                {
                    text = contextGeneral.getString(R.string.general_level) + " " + detailsIn.minLevel;

                    if (detailsIn.customText != null && !detailsIn.customText.isEmpty())
                    {
                        // Custom text usually replaces the level caption. Only chain 521 keeps the
                        // level and appends the custom text. For example, minLevel 30 with
                        // customText X gives the level caption, 30+, a break and X on chain 521,
                        // but just X elsewhere.
                        if (baseChainId == 521)
                            text += "+<br>" + detailsIn.customText;
                        else
                            text = detailsIn.customText;
                    }
                    else
                    {
                        //GENDER
                        if (detailsIn.gender != 1991)
                        {
                            // The gender switch treats 1 as female and 2 as male. Any other value
                            // that is not 1991 keeps only the appended if-word.
                            text = text + "<br>" + context2.getString(R.string.general_if);

                            switch (detailsIn.gender)
                            {
                                case 1:
                                    text = text + " " + context2.getString(R.string.general_female); break;
                                case 2:
                                    text = text + " " + context2.getString(R.string.general_male); break;
                            }
                        }
                        //LOCATION
                        else
                        {
                            // When locations are present, the gender check above has already
                            // failed, and this location branch wins over every party, weather and
                            // stat condition below.
                            if (!detailsIn.locations.isEmpty())
                            {
                                // addLocationText builds the location wording onto the level text,
                                // and its result replaces text.
                                text = detailsIn.addLocationText(context2, text);

                                // When locations are present, the version-group title and the
                                // extra text can both be appended. In the chain below, only one
                                // condition is used.
                                if (detailsIn.versionGroup != 1991)
                                    text += "<br>" + MultiTypeHolder.getContextInstance(contextSection).getVersionGroupTitle(detailsIn.versionGroup);

                                if (detailsIn.extraText != null)
                                    text += "<br>" + detailsIn.extraText;
                            }
                            else
                            {
                                //POKEMON OF TYPE IN PARTY
                                if (detailsIn.partyType != null)
                                {
                                    // The party type id is turned into a bold type name through
                                    // TypeManager for the section context.
                                    text += "<br>" + context2.getString(R.string.general_with) + "<br>" + context2.getString(R.string.evolution_pokemon_of_type) + "<br>" +
                                            dexSection.boldString(TypeManager.getInstance(contextSection).getTypeName(contextSection, detailsIn.partyType.id)) + "<br>" + context2.getString(R.string.evolution_in_party);
                                }
                                //RAIN
                                else if (detailsIn.needsRain)
                                    text = text + "<br>" + context2.getString(R.string.evolution_during_rain);
                                //UPSIDE DOWN
                                else if (detailsIn.upsideDown)
                                    text += "<br>" + context2.getString(R.string.evolution_holding_3ds) + "<br>" + context2.getString(R.string.evolution_upside_down);
                                //RELATIVE STATS
                                else if (detailsIn.relativeStats != 1991)
                                {
                                    // Relative stats of -1, 0 and 1 render as attack less than,
                                    // equal to or greater than defense. Any other value that is
                                    // not 1991 adds nothing.
                                    switch (detailsIn.relativeStats)
                                    {
                                        case -1:
                                            text += "<br>" + context2.getString(R.string.base_stats_attack) + " < " + context2.getString(R.string.base_stats_defense); break;
                                        case 0:
                                            text += "<br>" + context2.getString(R.string.base_stats_attack) + " = " + context2.getString(R.string.base_stats_defense); break;
                                        case 1:
                                            text += "<br>" + context2.getString(R.string.base_stats_attack) + " > " + context2.getString(R.string.base_stats_defense); break;
                                    }
                                }
                                else if (detailsIn.versionGroup != 1991)
                                    text += "<br>" + MultiTypeHolder.getContextInstance(contextSection).getVersionGroupTitle(detailsIn.versionGroup);
                                else if (detailsIn.extraText != null)
                                    text += "<br>" + detailsIn.extraText;
                                else
                                {
                                    /*------------------------- RANDOM EVOLUTION OF WURMPLE -------------------------*/
                                    if (baseChainId == dexSection.getInteger(R.integer.evolution_id_wurmple) && (chainDataIn.speciesId == dexSection.getInteger(R.integer.pokemon_id_silcoon) || chainDataIn.speciesId == dexSection.getInteger(R.integer.pokemon_id_cascoon)))
                                        text += "<br>" + contextGeneral.getString(R.string.general_random) + "<br>(" + contextGeneral.getString(R.string.evolution_personality) + ")";
                                }
                            }
                        }
                    }
                }
                else
                {
                    //HAPPINESS
                    if (detailsIn.minHappiness != 1991)
                    {
                        // When minLevel is 1991, a set happiness replaces the text with the
                        // happiness caption, which can then gain locations and extra text.
                        text = contextGeneral.getString(R.string.evolution_happiness);

                        if (!detailsIn.locations.isEmpty())
                            text = detailsIn.addLocationText(context2, text);

                        if (detailsIn.extraText != null)
                            text += "<br>" + detailsIn.extraText;
                    }
                    else
                    {
                        //KNOWN MOVE
                        if (detailsIn.knownMove != null)
                        {
                            // Known move is checked before the location, so a link with both shows
                            // only the move. The move name comes from the move repository.
                            text = contextGeneral.getString(R.string.evolution_level_up) + "<br>" + contextGeneral.getString(R.string.evolution_knowing) + "<br>";
                            text += dexSection.boldString(DexRepository.getMoveRepository().getMove(detailsIn.knownMove.id).currentName);
                        }
                        else if (detailsIn.location == null)
                        {
                            //HELD ITEM
                            if (detailsIn.heldItem != null)
                            {
                                // The held-item name is loaded from the item repository by id.
                                // Locations can extend the text afterwards.
                                text = contextGeneral.getString(R.string.evolution_level_up) + "<br>" + contextGeneral.getString(R.string.evolution_holding) + "<br>";
                                text += dexSection.boldString(DexRepository.getItemRepository().loadItemDetails(detailsIn.heldItem.id).currentName);
                                if (!detailsIn.locations.isEmpty())
                                    text = detailsIn.addLocationText(context2, text);
                            }
                            else
                            {
                                //AFFECTION
                                if (detailsIn.minAffection != 1991)
                                {
                                    // The affection caption gains the move-type line only when
                                    // knownMoveType is set.
                                    text = contextGeneral.getString(R.string.evolution_affection);

                                    if (detailsIn.knownMoveType != null)
                                        text += "<br>" + contextGeneral.getString(R.string.evolution_knowing) + "<br>" + contextGeneral.getString(R.string.evolution_move_of_type) + "<br>" +
                                                dexSection.boldString(TypeManager.getInstance(contextSection).getTypeName(contextSection, detailsIn.knownMoveType.id));
                                }
                                else
                                {
                                    //WITH POKEMON IN PARTY
                                    if (detailsIn.partySpecies != null)
                                    {
                                        // The party species id is turned into a name through
                                        // PokemonDatabase for the section context.
                                        text = contextGeneral.getString(R.string.evolution_level_up) + "<br>" + contextGeneral.getString(R.string.general_with) + "<br>";
                                        text += dexSection.boldString((String) PokemonDatabase.getInstance(contextSection).getPokemon(detailsIn.partySpecies.id).speciesEntry.name) + "<br>";

                                        text += contextGeneral.getString(R.string.evolution_in_party);
                                    }
                                    else
                                    {
                                        //BEAUTY OR TRADE HOLDING PRISM SCALE
                                        if (baseChainId == 178)
                                        {
                                            // Chain 178 gets a fixed two-route caption. Any other
                                            // chain reaching this point leaves text null.
                                            text = contextGeneral.getString(R.string.evolution_beauty) + "<br>" + contextGeneral.getString(R.string.general_or) + "<br>" +
                                                    contextGeneral.getString(R.string.general_trade) + " " + contextGeneral.getString(R.string.evolution_holding) + "<br>";
                                            text += dexSection.boldString("Prism scale");
                                        }
                                    }
                                }
                            }
                        }
                        //LEVEL UP AT SPECIAL LOCATION
                        else
                        {
                            // A non-null location always starts with the level-up caption. The
                            // chain id then picks the suffix, and a chain that matches no rule
                            // keeps just that first line.
                            text = contextGeneral.getString(R.string.evolution_level_up) + "<br>";

                            // Chains evolution_id_magnemite and evolution_id_nosepass get the same
                            // magnetic-field suffix.
                            if (baseChainId == dexSection.getInteger(R.integer.evolution_id_magnemite))
                            {
                                text += contextGeneral.getString(R.string.evolution_in_a) + "<br>";
                                text += dexSection.boldString(contextGeneral.getString(R.string.evolution_magnetic_field));
                            }
                            else
                            {
                                // Inside chain evolution_id_eevee, only pokemon_id_leafeon and
                                // pokemon_id_glaceon get a landmark suffix; other targets keep the
                                // bare level-up line.
                                if (baseChainId == dexSection.getInteger(R.integer.evolution_id_eevee))
                                {
                                    if (chainDataIn.speciesId == dexSection.getInteger(R.integer.pokemon_id_leafeon))
                                    {
                                        text += contextGeneral.getString(R.string.evolution_near) + "<br>";
                                        text += dexSection.boldString(contextGeneral.getString(R.string.evolution_mossy_rock));
                                    }
                                    else if (chainDataIn.speciesId == dexSection.getInteger(R.integer.pokemon_id_glaceon))
                                    {
                                        text += contextGeneral.getString(R.string.evolution_near) + "<br>";
                                        text += dexSection.boldString(contextGeneral.getString(R.string.evolution_icy_rock));
                                    }
                                }
                                else
                                {
                                    if (baseChainId == dexSection.getInteger(R.integer.evolution_id_nosepass))
                                    {
                                        text += contextGeneral.getString(R.string.evolution_in_a) + "<br>";
                                        text += dexSection.boldString(contextGeneral.getString(R.string.evolution_magnetic_field));
                                    }
                                    else
                                    {
                                        // For remaining chains, the raw location name is shown
                                        // only when the chain id is 374 or more.
                                        if (baseChainId >= 374)
                                            text += contextGeneral.getString(R.string.evolution_in_a) + "<br>" + dexSection.boldString(detailsIn.location.name);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else if (detailsIn.trigger != null && detailsIn.trigger.name.equals("trade"))
            {
                // A trade caption adds either the held item or, failing that, the trade species,
                // never both. Extra text is appended in either case.
                text = contextGeneral.getString(R.string.general_trade);

                //TRADE WITH ITEM
                if (detailsIn.heldItem != null)
                    text = text + "<br>" + contextGeneral.getString(R.string.evolution_holding) + "<br>" + dexSection.boldString(DexRepository.getItemRepository().loadItemDetails(detailsIn.heldItem.id).currentName);
                //TRADE WITH SPECIES
                else
                {
                    if (detailsIn.tradeSpecies != null)
                    {
                        // The trade species is looked up in the section's database, and its
                        // species name is shown in bold.
                        PokemonDetails detailsTarget = PokemonDatabase.getInstance(contextSection).getPokemon(detailsIn.tradeSpecies.id);
                        text = text + "<br>" + contextGeneral.getString(R.string.general_with) + "<br>" + dexSection.boldString((String) detailsTarget.speciesEntry.name);
                    }
                }

                // Extra text is appended after the item or species line, or straight after the
                // trade word when neither is set.
                if (detailsIn.extraText != null)
                    text += "<br>" + detailsIn.extraText;
            }
            else if (detailsIn.trigger != null && detailsIn.trigger.name.equals("use-item"))
            {
                // A set candy count replaces the whole use-item caption with the count, the candy
                // word and the version_pokemon_go label, and no other field is added.
                if (detailsIn.candyCount != 1991)
                    text = detailsIn.candyCount + " " + contextGeneral.getString(R.string.general_candy) + "<br>(" + contextGeneral.getString(R.string.version_pokemon_go) + ")";
                else
                {
                    if (detailsIn.item != null)
                    {
                        // Item id 0 skips the repository lookup and shows the item's own name
                        // field instead.
                        if (detailsIn.item.id != 0)
                            text = contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString(DexRepository.getItemRepository().loadItemDetails(detailsIn.item.id).currentName);
                        else
                            text = contextGeneral.getString(R.string.general_use) + "<br>" + dexSection.boldString(detailsIn.item.name);
                    }

                    // Custom text is joined with an ampersand line. Gender, with the on-word, is
                    // used only when there is no custom text.
                    if (detailsIn.customText != null && !detailsIn.customText.isEmpty())
                        text += "<br>& " + detailsIn.customText;
                    else
                    {
                        // The gender mapping matches the level-up branch, but the preposition here
                        // is general_on instead of general_if.
                        if (detailsIn.gender != 1991)
                        {
                            text = text + "<br>" + context2.getString(R.string.general_on);

                            switch (detailsIn.gender)
                            {
                                case 1:
                                    text = text + " " + context2.getString(R.string.general_female); break;
                                case 2:
                                    text = text + " " + context2.getString(R.string.general_male); break;
                            }
                        }
                    }

                    // Extra text is appended after the item and the condition lines.
                    if (detailsIn.extraText != null)
                        text += "<br>" + detailsIn.extraText;
                }
            }
            else if (detailsIn.trigger != null && detailsIn.trigger.name.equals("shed"))
                text = contextGeneral.getString(R.string.general_level) + " 20<br>" + contextGeneral.getString(R.string.evolution_empty_spot) + "<br>" + contextGeneral.getString(R.string.evolution_in_party) + "<br>" + context2.getString(R.string.evolution_pokeball_in_bag);

            else if (detailsIn.trigger != null && detailsIn.trigger.name.equals("other"))
            {
                //CUSTOM TEXT
                if (detailsIn.customText != null && !detailsIn.customText.isEmpty())
                    text = detailsIn.customText;
                //GENDER
                if (detailsIn.gender != 1991)
                {
                    // For the other trigger, gender is appended to the custom text when it is set;
                    // without custom text the gender line follows whatever text already holds.
                    text = text + "<br>" + context2.getString(R.string.general_if);

                    switch (detailsIn.gender)
                    {
                        case 1:
                            text = text + " " + context2.getString(R.string.general_female); break;
                        case 2:
                            text = text + " " + context2.getString(R.string.general_male); break;
                    }
                }
            }
        }

        // The assembled string uses <br> line breaks and boldString markup throughout. It is
        // handed to HtmlUtil.span as a whole.
        textView.setText(HtmlUtil.span(text));

        // Margins are added only on request; ring cells ask for them, while the branch and split
        // rows do not.
        if (addMargins)
        {
            // The cast works because the view was inflated against a LinearLayout parent; with a
            // parent of another type, the cast would fail.
            LinearLayout.LayoutParams layoutParamsSepText = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParamsSepText.topMargin = dexContext.getDimension(R.dimen.standard_margin_half);
            layoutParamsSepText.bottomMargin = dexContext.getDimension(R.dimen.standard_margin_half);
            view.setLayoutParams(layoutParamsSepText);
        }

        //SILCOON/CASCOON
        if (chainDataIn.speciesId == dexContext.getInteger(R.integer.pokemon_id_silcoon) || chainDataIn.speciesId == dexContext.getInteger(R.integer.pokemon_id_cascoon))
            textView.setTextSize(dexContext.getInteger(R.integer.view_sep_wurmple_text_size));

        /*------------------------- CREATE CLICK ACTIONS IF REQUIRED -------------------------*/
        if (detailsIn.item != null && detailsIn.item.id != 0)
        {
            // The click action follows the first match in this order: item, held item, known move,
            // party species, trade species. An id of 0 skips that entry. Each bottom sheet is
            // registered with the host when one is present and also acts as the click listener.
            PokemonMoveSheet bottomSheet = new PokemonMoveSheet(context, detailsIn.item.id, gameVersion);
            if (dexCallback != null)
                dexCallback.addBottomSheet(bottomSheet);
            view.setOnClickListener(bottomSheet);
        }
        else if (detailsIn.heldItem != null && detailsIn.heldItem.id != 0)
        {
            // A held item opens the same kind of sheet as a used item, keyed by the held item's
            // id.
            PokemonMoveSheet bottomSheet = new PokemonMoveSheet(context, detailsIn.heldItem.id, gameVersion);
            if (dexCallback != null)
                dexCallback.addBottomSheet(bottomSheet);
            view.setOnClickListener(bottomSheet);
        }
        else if (detailsIn.knownMove != null && detailsIn.knownMove.id != 0)
        {
            // Moves use the constructor with the extra null argument in front of the move id.
            PokemonMoveSheet bottomSheet = new PokemonMoveSheet(context, null, detailsIn.knownMove.id, gameVersion);
            if (dexCallback != null)
                dexCallback.addBottomSheet(bottomSheet);
            view.setOnClickListener(bottomSheet);
        }
        else if (detailsIn.partySpecies != null && detailsIn.partySpecies.id != 0)
            view.setOnClickListener(new EvolutionClickListener(this, context, detailsIn, 0));
        else if (detailsIn.tradeSpecies != null && detailsIn.tradeSpecies.id != 0)
            view.setOnClickListener(new EvolutionClickListener(this, context, detailsIn, 1));

        // The separator is returned unattached; the caller adds it to currentParent or another
        // container.
        return view;
    }

    /**
     * Stacks one row per branch target inside a vertical layout. Each row holds a separator
     * followed by a centred horizontal row with the target's cube. Two chains get an extra cube in
     * a set row, and arrows are re-aimed afterwards for two or three branches.
     */
    public final LinearLayout createBranchLayout(Context context, PokemonDetails detailsBaseForm, ArrayList<EvolutionData> evolutionData)
    {
        LinearLayout branchLayout = createChainLayout(context, true, false, null);

        ArrayList<View> sepViews = new ArrayList<>();

        // Every entry needs a non-empty evolutionDetails list, because the separator reads it at
        // index zero.
        for (int i = 0; i < evolutionData.size(); i++)
        {
            EvolutionData chainData = evolutionData.get(i);

            //CREATE CHAIN LAYOUT FOR THIS SECTION
            LinearLayout chainLayout;
            // The first row has no top margin; each later row gets standard_margin above it.
            if (i == 0)
                chainLayout = createChainLayout(context, false, false, null);
            else
                chainLayout = createChainLayout(context, false, true, null);

            // The whole branch uses the base form's chain id, not the evolutionId field, as the
            // caption key.
            int baseChainId = detailsBaseForm.typeChart.evolutionId;
            // Separators are also collected in sepViews, so their arrows can be changed once the
            // number of rows is known.
            View sepView = createRequirementText(context, baseChainId, chainData, (EvolutionDetails) chainData.evolutionDetails.get(zero), chainLayout, false);
            chainLayout.addView(sepView);
            sepViews.add(sepView);

            // A weighted horizontal row holds the cube and any extra items added to this row.
            LinearLayout horizontalLayoutItem = createHorizontalLayout(context);
            View cubeView = createCubeItem(context, chainData.pokemon, detailsBaseForm, horizontalLayoutItem);
            horizontalLayoutItem.addView(cubeView);

            //SHEDINJA
            if (detailsBaseForm.typeChart.evolutionId == dexContext.getInteger(R.integer.evolution_id_shedinja) && i == 1)
            {
                // In chain evolution_id_shedinja the second row (i == 1) gets a tinted plus icon
                // with tiny side margins, followed by a cube for pokemon_id_ninjask. The row then
                // shows two species side by side.
                ImageView imagePlus = new ImageView(context);
                ViewGroup.MarginLayoutParams layoutParamsPlus = new LinearLayout.LayoutParams(dexContext.getDimension(R.dimen.standard_icon_size), dexContext.getDimension(R.dimen.standard_icon_size));
                layoutParamsPlus.setMarginStart(dexContext.getDimension(R.dimen.standard_margin_tiny));
                layoutParamsPlus.setMarginEnd(dexContext.getDimension(R.dimen.standard_margin_tiny));
                imagePlus.setLayoutParams(layoutParamsPlus);
                imagePlus.setImageResource(R.drawable.ic_plus);
                imagePlus.setColorFilter(dexContext.getColor(R.color.black_alpha50));
                horizontalLayoutItem.addView(imagePlus);

                // The extra species is loaded from PokemonDatabase with the call's context, not a
                // section context.
                PokemonDetails detailsNinjask = PokemonDatabase.getInstance(context).getPokemon(dexContext.getInteger(R.integer.pokemon_id_ninjask));
                horizontalLayoutItem.addView(createCubeItem(context, detailsNinjask, detailsBaseForm, horizontalLayoutItem));
            }

            //APPLIN
            if (detailsBaseForm.typeChart.evolutionId == dexContext.getInteger(R.integer.evolution_id_applin) && i == 2)
            {
                // In chain evolution_id_applin the third row (i == 2) continues one step: the
                // first evolvesTo link of that target gets its own separator, followed by a cube
                // for pokemon_id_hydrapple. That link must exist and have evolution details.
                EvolutionData chainSecondLevel = (EvolutionData) chainData.evolvesTo.get(0);
                View sepViewInternal = createRequirementText(context, detailsBaseForm.typeChart.evolutionId, chainSecondLevel, (EvolutionDetails) chainSecondLevel.evolutionDetails.get(zero), chainLayout, false);
                horizontalLayoutItem.addView(sepViewInternal);
                //HYDRAPPLE
                horizontalLayoutItem.addView(createCubeItem(context, PokemonDatabase.getInstance(context).getPokemon(dexContext.getInteger(R.integer.pokemon_id_hydrapple)), detailsBaseForm, horizontalLayoutItem));
            }

            // The cube row goes below the separator inside the section, so each branch reads from
            // top to bottom as arrow, then species.
            chainLayout.addView(horizontalLayoutItem);

            //ADD CHAIN TO BRANCH LAYOUT
            branchLayout.addView(chainLayout);
        }

        // Two branches get top-right and bottom-right arrows, and three get top-right, right and
        // bottom-right. Any other count leaves each arrow at the layout default.
        if (evolutionData.size() == 2)
        {
            ImageView imageView = sepViews.get(0).findViewById(R.id.view_evo_sep_image);
            imageView.setImageResource(R.drawable.ic_arrow_right_top);
            ImageView imageView2 = sepViews.get(1).findViewById(R.id.view_evo_sep_image);
            imageView2.setImageResource(R.drawable.ic_arrow_right_bottom);
        }
        else if (evolutionData.size() == 3)
        {
            ImageView imageView = sepViews.get(0).findViewById(R.id.view_evo_sep_image);
            imageView.setImageResource(R.drawable.ic_arrow_right_top);
            ImageView imageView2 = sepViews.get(1).findViewById(R.id.view_evo_sep_image);
            imageView2.setImageResource(R.drawable.ic_arrow_right);
            ImageView imageView3 = sepViews.get(2).findViewById(R.id.view_evo_sep_image);
            imageView3.setImageResource(R.drawable.ic_arrow_right_bottom);
        }

        return branchLayout;
    }

    /**
     * Returns a vertical layout with two horizontal sections; only the lower section gets a top
     * margin.
     */
    public final LinearLayout createSplitLayout(Context context, PokemonDetails detailsBaseForm, ArrayList<EvolutionData> evolutionData)
    {
        // Draws two rows of pre-evolution and evolution. The lower row's pre-evolution is the
        // second entry of evolutionData, shown as its own row. This needs evolutionData to have
        // at least two entries, and each row's pre-evolution to have at least one evolvesTo entry.
        LinearLayout splitLayout = createChainLayout(context, true, false, null);

        /*------------------------- PROCESS UPPER CHAIN -------------------------*/
        EvolutionData chainDataUpperPreEvo = evolutionData.get(zero);

        LinearLayout chainLayoutUpper = createChainLayout(context, false, false, null);
        // Each row starts with a separator for the pre-evolution itself, so the row hangs off the
        // stage drawn before this layout.
        View sepViewUpper1 = createRequirementText(context, detailsBaseForm.typeChart.evolutionId, chainDataUpperPreEvo, (EvolutionDetails) chainDataUpperPreEvo.evolutionDetails.get(zero), chainLayoutUpper, false);
        chainLayoutUpper.addView(sepViewUpper1);

        ImageView imageView = sepViewUpper1.findViewById(R.id.view_evo_sep_image);
        // The upper row's entry arrow points top-right and the lower row's points bottom-right, so
        // the two rows fan out from one point.
        imageView.setImageResource(R.drawable.ic_arrow_right_top);

        LinearLayout horizontalLayoutItem = createHorizontalLayout(context);
        View cubeViewUpper1 = createCubeItem(context, chainDataUpperPreEvo.pokemon, detailsBaseForm, horizontalLayoutItem);
        horizontalLayoutItem.addView(cubeViewUpper1);

        //UPPER FORM
        EvolutionData chainDataUpperPostEvo = (EvolutionData) chainDataUpperPreEvo.evolvesTo.get(zero);
        // The second separator goes inside the horizontal row, between the pre-evolution cube and
        // its evolved form.
        View sepViewUpper2 = createRequirementText(context, detailsBaseForm.typeChart.evolutionId, chainDataUpperPostEvo, (EvolutionDetails) chainDataUpperPostEvo.evolutionDetails.get(zero), horizontalLayoutItem, false);
        horizontalLayoutItem.addView(sepViewUpper2);

        View cubeViewUpper2 = createCubeItem(context, chainDataUpperPostEvo.pokemon, detailsBaseForm, horizontalLayoutItem);
        horizontalLayoutItem.addView(cubeViewUpper2);

        chainLayoutUpper.addView(horizontalLayoutItem);

        //ADD UPPER CHAIN TO SPLIT LAYOUT
        splitLayout.addView(chainLayoutUpper);

        /*------------------------- PROCESS LOWER CHAIN -------------------------*/
        EvolutionData chainDataLowerPreEvo = evolutionData.get(1);

        // The lower section is created with a top margin to space it from the upper row.
        LinearLayout chainLayoutLower = createChainLayout(context, false, true, null);
        View sepViewLower1 = createRequirementText(context, detailsBaseForm.typeChart.evolutionId, chainDataLowerPreEvo, (EvolutionDetails) chainDataLowerPreEvo.evolutionDetails.get(zero), chainLayoutLower, false);
        chainLayoutLower.addView(sepViewLower1);

        ImageView imageView2 = sepViewLower1.findViewById(R.id.view_evo_sep_image);
        // This mirrors the upper arrow so the pair reads as a fork.
        imageView2.setImageResource(R.drawable.ic_arrow_right_bottom);

        LinearLayout horizontalLayoutItem2 = createHorizontalLayout(context);
        View cubeViewLower1 = createCubeItem(context, chainDataLowerPreEvo.pokemon, detailsBaseForm, horizontalLayoutItem2);
        horizontalLayoutItem2.addView(cubeViewLower1);

        //LOWER FORM
        EvolutionData chainDataLowerPostEvo = (EvolutionData) chainDataLowerPreEvo.evolvesTo.get(zero);
        View sepViewLower2 = createRequirementText(context, detailsBaseForm.typeChart.evolutionId, chainDataLowerPostEvo, (EvolutionDetails) chainDataLowerPostEvo.evolutionDetails.get(zero), horizontalLayoutItem2, false);
        horizontalLayoutItem2.addView(sepViewLower2);

        View cubeViewLower2 = createCubeItem(context, chainDataLowerPostEvo.pokemon, detailsBaseForm, horizontalLayoutItem2);
        horizontalLayoutItem2.addView(cubeViewLower2);

        chainLayoutLower.addView(horizontalLayoutItem2);

        //ADD LOWER CHAIN TO SPLIT LAYOUT
        splitLayout.addView(chainLayoutLower);

        // Like the other builders, the result is unattached and sized by createChainLayout's
        // vertical rules.
        return splitLayout;
    }

    /**
     * The evolution card for the loaded chain (baseChainLink): the Eevee ring, or the root cube
     * followed by each single step, ending in a branch layout where the chain splits.
     */
    public final View createChainView(Context context, PokemonDetails detailsBaseForm)
    {
        // A local cursor walks the chain, so baseChainLink itself is never moved.
        EvolutionData link = baseChainLink;
        if (link == null)
            return createChainLayout(context, false, false, null);
        // The ring is used only when evolutionId is evolution_id_eevee and the root has at least
        // eight targets; createThreeTierLayout reads exactly indices 0 to 7.
        if (evolutionId == dexContext.getInteger(R.integer.evolution_id_eevee) && link.evolvesTo.size() >= 8)
            return createThreeTierLayout(context, detailsBaseForm, link.evolvesTo);
        LinearLayout chainLayout = createChainLayout(context, false, false, null);
        chainLayout.addView(createCubeItem(context, link.pokemon, detailsBaseForm, chainLayout));
        // The loop keeps going while each link has exactly one target and adds a separator and a
        // cube per step. For example, A to B to two targets C and D draws cube A, separator B and
        // cube B, then leaves the loop at B.
        while (link.evolvesTo.size() == 1)
        {
            link = link.evolvesTo.get(zero);
            // A link with no evolution details still gets its cube, but no separator in front of
            // it.
            if (!link.evolutionDetails.isEmpty())
                chainLayout.addView(createRequirementText(context, evolutionId, link, link.evolutionDetails.get(zero), chainLayout, false));
            chainLayout.addView(createCubeItem(context, link.pokemon, detailsBaseForm, chainLayout));
        }
        // Two or more targets end the row with a branch column, as C and D do in the example. A
        // link with no targets ends the row after its cube.
        if (link.evolvesTo.size() > 1)
            chainLayout.addView(createBranchLayout(context, detailsBaseForm, link.evolvesTo));
        return chainLayout;
    }

    /**
     * Opens the dex entry for speciesId with the host's version ids when they exist, and with null
     * ids otherwise.
     */
    public final void openDexEntry(Context context, int speciesId)
    {
        Integer gameId = null;
        Integer selectedDex = null;
        // These ids are read the same way as in createCubeItem, so cubes and opened entries use
        // the same version.
        if (dexCallback != null && dexCallback.viewModel != null)
        {
            gameId = dexCallback.viewModel.versionGroupId;
            selectedDex = dexCallback.viewModel.versionId;
        }

        /*------------------------- OPEN DEX -------------------------*/
        PokemonDetails detailsTarget = PokemonDatabase.getInstance(context).getPokemon(speciesId);
        // An id that the database cannot resolve opens nothing.
        if (detailsTarget != null)
            dexContext.startDexEntry(context, detailsTarget, null, null, gameId, selectedDex);
    }
}
