/*
 * Builds a panel of sprite images for one PokemonDatabase entry inside a LinearLayout, and in
 * other kinds acts as a growable LongArray list or a char buffer. The view-building constructor
 * stores the version group in size and the PokemonDetails in data, then adds a header and a row
 * for each sprite group. Each row gets ImageViews from loadSpriteInto, which asks buildSpriteUrl
 * for an address built from those two fields and passes it to Glide. Because buildSpriteUrl reads
 * size and data, both must be set before any sprite is loaded. A footer view always goes last, and
 * its button hands this object to FooterClickListener.
 */
package app.sprite

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.button.MaterialButton
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ellazo.seldavex.R
import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper
import com.ellazo.seldavex.misc.classes.utilities.AppSettings
import app.seldavex.FooterClickListener
import app.pokedex.PokemonDatabase
import app.pokedex.PokemonDetails
import app.seldavex.MultiTypeHolder

import java.util.Arrays

/**
 * One holder whose meaning depends on kind. data and size are read with casts that fit only the
 * kind the constructor set: LongArray with a used count for kind 7, a char buffer for kind 6, and
 * PokemonDetails with a version group for kind 14. Calling a method meant for another kind fails
 * with ClassCastException.
 */
class SpriteBuilder {
    /**
     * Decides which casts of data are valid. toString compares it with 6; three constructors set
     * 7, 10 or 14 themselves, and the others take it from the caller.
     */
    var kind: Int = 0

    /**
     * Untyped payload: LongArray, CharArray or PokemonDetails. It stays null when a constructor
     * never sets it, as with the Char and Boolean constructors.
     */
    var data: Any? = null

    /**
     * Number of used slots for the LongArray or CharArray, the version group for kind 14, or a 0/1
     * flag for kind 10.
     */
    var size: Int = 0

    /**
     * Sets only kind. marker is not stored and data stays null, so any method that casts data
     * fails until data is assigned.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    /**
     * Wraps an existing buffer with size as its used length. getLong and toString trust size, so a
     * size above data's length makes their reads run past the array and throw.
     */
    constructor(size: Int, data: Any?, kind: Int) {
        this.kind = kind
        this.size = size
        this.data = data
    }

    /**
     * Same effect as the constructor above; only the parameter order differs.
     */
    constructor(data: Any?, size: Int, kind: Int) {
        this.kind = kind
        this.data = data
        this.size = size
    }

    /**
     * Fills linearLayout with rows in this order: normal, shiny, animated, female, then the
     * footer. Each row is gated on spriteVersion and versionGroup. Example: spriteVersion 6 with
     * versionGroup 10 gives front and back normal sprites, front and back shiny sprites, and plain
     * and shiny animated sprites. It gives no female row, because that needs spriteVersion 12 or
     * more.
     */
    constructor(context: Context, linearLayout: LinearLayout, pokemonId: Int, spriteVersion: Int, versionGroup: Int,
                showVersion: Boolean) {
        // kind, size and data are set before any loadSpriteInto call, because buildSpriteUrl reads
        // size as the version group and casts data to PokemonDetails.
        this.kind = 14
        this.size = versionGroup
        // Clears earlier content, so building again into the same layout replaces the panel
        // instead of stacking under it.
        linearLayout.removeAllViews()
        val pokemonDatabase: PokemonDatabase = PokemonDatabase.getInstance(context)
        val pokemonInfo: PokemonDetails? = pokemonDatabase.getPokemon(pokemonId)
        // getPokemon may return null. data then stays null, the sprite block below is skipped, and
        // only the footer is added.
        this.data = pokemonInfo

        val gderFormData: Boolean = pokemonInfo?.hasGenderForms ?: false
        // isLatestVer is passed as the animated flag for the still rows. For sprite versions in
        // the range isBetween accepts for 23 and 34, those rows therefore load a .gif with DATA
        // disk caching.
        val isLatestVer: Boolean = PokemonViewHelper.get().isBetween(spriteVersion, 23, 34)

        // The empty branch skips every sprite row. That happens when there are no details, or in
        // version group 23 for an entry outside generation 9 with no alternate forms. Example: a
        // generation 4 entry without alt forms in group 23 shows only the footer.
        if (pokemonInfo == null || (versionGroup == 23 && pokemonInfo.generation != 9 && !pokemonInfo.hasAltForms)) {
        } else {
            linearLayout.addView(createTitleHeader(context, context.getString(R.string.general_normal), linearLayout))
            val horizontalLayout: LinearLayout = LayoutInflater.from(context).inflate(R.layout.view_horizontal_container,
                    linearLayout, false) as LinearLayout
            loadSpriteInto(context, horizontalLayout, pokemonId, spriteVersion, 1, isLatestVer)

            // Groups 21 to 24 show only the front sprite. Other groups also add variant 2, the
            // back sprite.
            if (versionGroup != 21 && versionGroup != 22 && versionGroup != 23 && versionGroup != 24) {
                loadSpriteInto(context, horizontalLayout, pokemonId, spriteVersion, 2, isLatestVer)
            }

            linearLayout.addView(horizontalLayout)

            // The shiny row needs sprite version 4 or later and is left out for group 21.
            if (spriteVersion >= 4 && versionGroup != 21) {
                linearLayout.addView(createTitleHeader(context, context.getString(R.string.dex_entry_more_sprites_shiny),
                        linearLayout))

                val shinyHorizontalLayout: LinearLayout = LayoutInflater.from(context).inflate(R.layout.view_horizontal_container,
                        linearLayout, false) as LinearLayout
                loadSpriteInto(context, shinyHorizontalLayout, pokemonId, spriteVersion, 3, isLatestVer)

                if (versionGroup != 21 && versionGroup != 22 && versionGroup != 23 && versionGroup != 24) {
                    loadSpriteInto(context, shinyHorizontalLayout, pokemonId, spriteVersion, 4, isLatestVer)
                }

                linearLayout.addView(shinyHorizontalLayout)
            }

            // Animated rows exist only for sprite versions 6, 9, 21 and 22 outside group 24.
            // Versions 21 and 22 get only the plain animated image. Both calls pass true, so the
            // address ends in .gif.
            if ((spriteVersion == 6 || spriteVersion == 9 || spriteVersion == 21 || spriteVersion == 22) && versionGroup != 24) {
                linearLayout.addView(createTitleHeader(context, context.getString(R.string.dex_entry_more_sprites_animated),
                        linearLayout))

                val animatedHorizontalLayout: LinearLayout = LayoutInflater.from(context).inflate(R.layout.view_horizontal_container,
                        linearLayout, false) as LinearLayout
                loadSpriteInto(context, animatedHorizontalLayout, pokemonId, spriteVersion, 5, true)

                if (spriteVersion != 21 && spriteVersion != 22) {
                    loadSpriteInto(context, animatedHorizontalLayout, pokemonId, spriteVersion, 6, true)
                }

                linearLayout.addView(animatedHorizontalLayout)
            }

            // The female row needs sprite version 12 or later and a Pokemon with gender forms that
            // is neither female-only nor a mega.
            if (spriteVersion >= 12 && gderFormData && !pokemonInfo.isFemaleOnly && !pokemonInfo.isMegaForm &&
                    versionGroup != 21 && versionGroup != 24) {
                linearLayout.addView(createTitleHeader(context, context.getString(R.string.general_female),
                        linearLayout))

                val femaleHorizontalLayout: LinearLayout = LayoutInflater.from(context).inflate(R.layout.view_horizontal_container,
                        linearLayout, false) as LinearLayout
                loadSpriteInto(context, femaleHorizontalLayout, pokemonId, spriteVersion, 7, isLatestVer)
                loadSpriteInto(context, femaleHorizontalLayout, pokemonId, spriteVersion, 8, isLatestVer)

                linearLayout.addView(femaleHorizontalLayout)
            }
        }

        // The footer is built whether or not any sprite rows were added above.
        val spriteFooter = LayoutInflater.from(context).inflate(R.layout.view_sprites_footer, linearLayout, false)

        if (spriteFooter != null) {
            // Only groups 21 and 23 can show the link to the latest sprites. when picks the
            // matching text, and let applies it.
            if (pokemonInfo != null && (versionGroup == 21 || versionGroup == 23)) {
                when (versionGroup) {
                    21 -> context.getString(R.string.dex_entry_more_sprites_footer_bdsp)
                    23 -> context.getString(R.string.dex_entry_more_sprites_footer_sv)
                    else -> null
                }.let {
                    // In group 23 the link appears only for entries outside generation 9; in group
                    // 21 it appears for every entry.
                    if (it != null && (versionGroup == 21 || pokemonInfo.generation != 9)) {
                        // secondVersId comes from the details for this group, and versionId is the
                        // firstId of that group's info. Both go to FooterClickListener together
                        // with this builder and the layout.
                        val secondVersId: Int = pokemonInfo.getSecondaryTypeId(versionGroup)
                        val versionId: Int = MultiTypeHolder.getContextInstance(context).getVersionGroupInfo(secondVersId).firstId()

                        spriteFooter.findViewById<TextView>(R.id.view_sprites_footer_view_latest_text)?.apply {
                            text = it
                            visibility = View.VISIBLE
                        }

                        spriteFooter.findViewById<MaterialButton>(R.id.view_sprites_footer_view_latest_button)?.apply {
                            // The text and the ripple share one colour taken from
                            // getPokemonTextColor for this entry.
                            val color: Int = PokemonViewHelper.get().getPokemonTextColor(pokemonInfo)

                            setTextColor(color)
                            rippleColor = ColorStateList.valueOf(color)
                            setOnClickListener(FooterClickListener(this@SpriteBuilder, context, linearLayout, versionId,
                                    secondVersId))
                            visibility = View.VISIBLE
                        }
                    }
                }
            }

            // The version line appears only when showVersion is true. It fills the format string
            // with the label of versionGroup's info.
            if (showVersion) {
                spriteFooter.findViewById<TextView>(R.id.view_sprites_footer_view_latest_version)?.apply {
                    text = String.format(context.getString(R.string.dex_entry_more_sprites_footer_version),
                            MultiTypeHolder.getContextInstance(context).getVersionGroupInfo(versionGroup).label)
                    visibility = View.VISIBLE
                }
            }
        }

        // Runs after every row, so the footer is always the last child.
        linearLayout.addView(spriteFooter)
    }

    /**
     * Starts a kind 7 list with capacity slots and size 0. A capacity of 0 is allowed: the first
     * addLong grows the array to one slot.
     */
    constructor(capacity: Int) {
        this.kind = 7
        this.data = LongArray(capacity)
    }

    /**
     * Kind 10 keeps only whether any of the three flags is true, as size 1 or 0; data stays null.
     */
    constructor(first: Boolean, second: Boolean, third: Boolean) {
        this.kind = 10
        this.size = if (first || second || third) 1 else 0
    }

    /**
     * Appends to the kind 7 list and doubles the storage when it is full. Example: size 4 in a
     * 4-slot array copies to 8 slots, writes at index 4, and size becomes 5. An empty 0-slot array
     * grows to 1.
     */
    fun addLong(nativeLong: Long) {
        var i = this.size
        var longArray: LongArray = this.data as LongArray
        if (i == longArray.size) {
            this.data = Arrays.copyOf(longArray, if (i == 0) 1 else i * 2)
        }
        // Reads data again, because the copy above replaced the array that the local variable
        // still refers to.
        longArray = this.data as LongArray
        i = this.size
        this.size = i + 1
        longArray[i] = nativeLong
    }

    /**
     * Appends all of longArr at once, growing to whichever is larger: double the current length or
     * the needed total. Example: size 3 in a 4-slot array plus 6 values needs 9; double is 8, so
     * the array grows to 9.
     */
    fun addAllLongs(longArr: LongArray) {
        val i = this.size + longArr.size
        var longArray: LongArray = this.data as LongArray
        if (i > longArray.size) {
            val j = if (longArray.size * 2 > i) longArray.size * 2 else i
            this.data = Arrays.copyOf(longArray, j)
        }
        longArray = this.data as LongArray
        System.arraycopy(longArr, 0, longArray, this.size, longArr.size)
        this.size = i
    }

    /**
     * Adds one ImageView to insertIntoLayout and starts a Glide load into it, using the address
     * from buildSpriteUrl. variant selects front, back, shiny, animated or female, as numbered in
     * buildSpriteUrl. The view is added before the load starts, so a failed load still leaves its
     * slot in the row.
     */
    fun loadSpriteInto(context: Context, insertIntoLayout: LinearLayout, pokemonId: Int, spriteVersion: Int, variant: Int,
                       animated: Boolean) {
        val viewHelper: PokemonViewHelper = PokemonViewHelper.get()
        val imageView = ImageView(context)

        imageView.scaleType = ImageView.ScaleType.CENTER

        // Width 0 with weight 1 splits the row equally among its ImageViews, for example half each
        // in a two-sprite row. The height is the standard sprite size.
        imageView.layoutParams = LinearLayout.LayoutParams(0,
                PokemonViewHelper.get().getDimension(R.dimen.standard_sprite_size)).apply {
            gravity = Gravity.CENTER
            weight = 1f
        }

        insertIntoLayout.addView(imageView)

        // The placeholder colour shown until the image arrives depends on AppSettings.isDarkMode.
        val color = if (AppSettings.isDarkMode()) {
            viewHelper.getColor(R.color.white_alpha40)
        } else {
            viewHelper.getColor(R.color.black_alpha10)
        }

        // Animated loads keep the downloaded source data in Glide's disk cache through
        // DiskCacheStrategy.DATA. The still branch leaves Glide's default strategy.
        if (animated) {
            // Only exceptions thrown while the request is set up land here, including a
            // ClassCastException from buildSpriteUrl. They are recorded to Crashlytics with the
            // exception_glide text plus the message, and the panel keeps building.
            try {
                Glide.with(context).load(buildSpriteUrl(pokemonId, spriteVersion, variant, true))
                        .diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(ColorDrawable(color)).into(imageView)
            } catch (e: Exception) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.recordException(Exception(context.getString(R.string.exception_glide) + e.message))
            }
        } else {
            try {
                Glide.with(context).load(buildSpriteUrl(pokemonId, spriteVersion, variant, false))
                        .placeholder(ColorDrawable(color)).into(imageView)
            } catch (e: Exception) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.recordException(Exception(context.getString(R.string.exception_glide) + e.message))
            }
        }
    }

    /**
     * Grows the kind 6 CharArray so that i2 more chars fit after position i. The new length is the
     * larger of the needed total and twice i, and growth also happens when the total equals the
     * length exactly. Example: i 10 and i2 3 on a 12-char array need 13; double is 20, so the
     * array grows to 20.
     */
    fun ensureCapacity(i: Int, i2: Int) {
        val i3 = i2 + i
        val charArray = this.data as CharArray
        if (charArray.size <= i3) {
            val i4 = i * 2
            this.data = Arrays.copyOf(charArray, if (i3 < i4) i4 else i3)
        }
    }

    /**
     * The index is checked against size, the used count, rather than the array length, so unused
     * slots past size also throw.
     */
    fun getLong(i: Int): Long {
        if (i >= 0 && i < size) {
            return (data as LongArray)[i]
        }
        throw IndexOutOfBoundsException("Invalid index $i, size is $size")
    }

    /**
     * Joins a base folder, a variant subfolder and a file name. It needs kind 14 state: size as
     * versionGroup and data as PokemonDetails. Example: spriteVersion 8, variant 3 and pokemonId
     * 25, for an entry that is not an alt form, give folder 7, then shiny/, then the file 25.png.
     */
    fun buildSpriteUrl(pokemonId: Int, spriteVersion: Int, variant: Int, animated: Boolean): String {
        val versionGroup: Int = this.size
        val pokemon: PokemonDetails = data as PokemonDetails
        val viewHelper: PokemonViewHelper = PokemonViewHelper.get()

        // Several sprite versions share the folder of another version
        val genNextVer: Int = when (spriteVersion) {
            2 -> 1
            8 -> 7
            11 -> 10
            13 -> 12
            16 -> 15
            18 -> 17
            22 -> 21
            else -> if (viewHelper.isBetween(spriteVersion, 23, 32)) {
                25
            } else {
                when (spriteVersion) {
                    34 -> 33
                    36 -> 35
                    39 -> 38
                    else -> spriteVersion
                }
            }
        }

        // iv collects the folder path. Later branches either append to it or replace it with a
        // fixed folder.
        var iv = "http://sprites.example/images/sprites/"
        iv = "$iv$genNextVer/"

        // Pokemon beyond #151 have no sprites in versions 10 and 11, so version 9 is used instead
        val ivM: Int
        // The variant rules below test ivM, the folder actually chosen, not spriteVersion.
        // Example: version 11 for id 200 falls back to folder 9, so its back sprite then comes
        // from 7/back/.
        if (genNextVer == 10 || genNextVer == 11) {
            if (pokemonId > 151) {
                iv = "http://sprites.example/images/sprites/9/"
                ivM = 9
            } else {
                ivM = genNextVer
            }
        } else {
            ivM = genNextVer
        }

        // Sprite variation handled
        when (variant) {
            // The front sprite keeps the base folder, except that folder 21 reads from folder 17.
            1 -> {  // Regular
                if (ivM == 21) {
                    iv = "http://sprites.example/images/sprites/17/"
                }
            }
            // For back sprites, ivM 9 and 21 use the back folders of 7 and 17.
            2 -> {  // Back
                iv = if (ivM == 9) {
                    "http://sprites.example/images/sprites/7/back/"
                } else if (ivM == 21) {
                    "http://sprites.example/images/sprites/17/back/"
                } else {
                    "${iv}back/"
                }
            }
            3 -> {  // Regular Shiny
                if (ivM == 21) {
                    iv = "http://sprites.example/images/sprites/17/shiny/"
                } else {
                    iv += "shiny/"
                }
            }
            // The subfolder order depends on the version: the 23 to 32 and 33 to 34 ranges put
            // shiny before back, and all others put back before shiny.
            4 -> {  // Back Shiny
                if (ivM == 9) {
                    iv = "http://sprites.example/images/sprites/7/back/shiny/"
                } else if (ivM == 21) {
                    iv = "http://sprites.example/images/sprites/17/back/shiny/"
                } else if (viewHelper.isBetween(ivM, 23, 32)) {
                    iv = "http://sprites.example/images/sprites/25/shiny/back/"
                } else if (viewHelper.isBetween(ivM, 33, 34)) {
                    iv += "shiny/back/"
                } else {
                    iv += "back/shiny/"
                }
            }
            5 -> {  // Animated
                iv += "animated/"
            }
            6 -> {  // Animated Shiny
                iv += "animated/shiny/"
            }
            // In the 23 to 32 range, the female sprite sits in folder 25 itself and is told apart
            // only by the -f suffix added to the file name below.
            7 -> {  // Female
                if (ivM == 21) {
                    iv = "http://sprites.example/images/sprites/17/female/"
                } else if (viewHelper.isBetween(ivM, 23, 32)) {
                    iv = "http://sprites.example/images/sprites/25/"
                } else {
                    iv += "female/"
                }
            }
            8 -> {  // Female Shiny
                if (ivM == 21) {
                    iv = "http://sprites.example/images/sprites/17/shiny/female/"
                } else if (viewHelper.isBetween(ivM, 23, 32)) {
                    iv = "http://sprites.example/images/sprites/25/shiny/"
                } else {
                    iv += "shiny/female/"
                }
            }
        }

        val extension = if (animated) ".gif" else ".png"

        val key: String

        // Name-based file: the species label with "-normal" removed, and regional or gigantamax
        // prefixes turned into suffixes. Example: "alolan-x" becomes "x-alola", and "gigantamax-x"
        // becomes "x-gmax".
        if (viewHelper.isBetween(ivM, 23, 34)) {
            // These versions name their sprite files after the Pokemon instead of its id
            var n: String = (pokemon.speciesEntry.label as String).replace("-normal", "")
            if (n.startsWith("alolan-")) {
                n = n.replace("alolan-", "")
                n += "-alola"
            }
            if (n.startsWith("galarian-")) {
                n = n.replace("galarian-", "")
                n += "-galar"
            }
            if (n.startsWith("gigantamax-")) {
                n = n.replace("gigantamax-", "")
                n += "-gmax"
            }

            // "…-mega-x" becomes "…-megax", and likewise for y.
            if (n.endsWith("mega-x") || n.endsWith("mega-y")) {
                n = n.replace("mega-x", "megax").replace("mega-y", "megay")
            }
            // Default form suffixes are dropped so that the base name is used, for example
            // "x-altered" becomes "x".
            n = removeSuffixText(n, "-altered")!!
            n = removeSuffixText(n, "-land")!!
            n = removeSuffixText(n, "-standard")!!
            n = removeSuffixText(n, "-incarnate")!!
            n = removeSuffixText(n, "-ordinary")!!

            // Group 20 files use condensed names: inner hyphens are removed and form prefixes move
            // after the species, as the replacements below list.
            if (versionGroup == 20) {
                n = n.replace("nidoran-m", "nidoranm").replace("nidoran_m", "nidoranm")
                n = n.replace("nidoran-f", "nidoranf").replace("nidoran_f", "nidoranf")
                n = n.replace("mime-jr", "mimejr").replace("mr-mime", "mrmime")
                n = n.replace("mr-rime", "mrrime")
                n = n.replace("farfetch’d", "farfetchd").replace("sirfetch’d", "sirfetchd")
                n = n.replace("blue-striped", "bluestriped")
                n = n.replace("ho-oh", "hooh")
                n = n.replace("midday-", "")
                n = n.replace("type-null", "typenull")
                n = n.replace("jangmo-o", "jangmoo").replace("hakamo-o", "hakamoo").replace("kommo-o", "kommoo")
                n = n.replace("tapu-", "tapu")
                n = removeSuffixText(n, "-male")!!
                n = removeSuffixText(n, "-shield")!!
                n = removeSuffixText(n, "-shield")!!
                n = removeSuffixText(n, "-red-striped")!!
                n = removeSuffixText(n, "-average")!!
                n = n.replace("zen-mode-darmanitan-galar", "darmanitan-galarzen")
                n = n.replace("meowstic-female", "meowstic-f")
                n = n.replace("complete-zygarde", "zygarde-complete")
                n = n.replace("school-wishiwashi", "wishiwashi-school")
                n = n.replace("midnight-lycanroc", "lycanroc-midnight")
                n = n.replace("dusk-lycanroc", "lycanroc-dusk")
                n = n.replace("dusk-mane-necrozma", "necrozma-duskmane").replace("dawn-wings-necrozma", "necrozma-dawnwings")
                n = n.replace("ultra-necrozma", "necrozma-ultra")
                n = n.replace("amped-toxtricity", "toxtricity")
                n = n.replace("low-key-toxtricity", "toxtricity-lowkey")
                n = n.replace("female-indeedee", "indeedee-f")
                n = n.replace("full-belly-morpeko", "morpeko")
                n = n.replace("hangry-morpeko", "morpeko-hangry")
                n = n.replace("crowned-sword-zacian", "zacian-crowned")
                n = n.replace("crowned-shield-zamazenta", "zamazenta-crowned")
                n = n.replace("eternamax-eternatus", "eternatus-eternamax")
                // The startsWith guard matters here. "noice-face-eiscue" contains
                // "ice-face-eiscue" but does not start with it, so each form is rewritten only
                // once.
                if (n.startsWith("ice-face-eiscue")) {
                    n = n.replace("ice-face-eiscue", "eiscue")
                }
                if (n.startsWith("noice-face-eiscue")) {
                    n = n.replace("noice-face-eiscue", "eiscue-noice")
                }
            }
            // Puts the folder in front of the file name.
            n = "$iv$n"

            // Female variants get their own file
            if (variant == 7 || variant == 8) {
                n += "-f"
            }

            n += extension
            key = n
        } else {
            // Id-based file. Alt forms before group 21 are named by formId plus a suffix chosen by
            // pokemonId. Example: id 10009 with formId F gives "<folder>F-wash.png". An id that is
            // not listed leaves sb empty, so the name is the folder plus the extension.
            key = if (pokemon.isAltForm && versionGroup < 21) {
                // Alternate forms are named after the base Pokemon plus a form suffix
                val sb = StringBuilder()
                when (pokemonId) {
                    10001 -> {
                        sb.append(pokemon.formId).append("-attack")
                    }
                    10002 -> {
                        sb.append(pokemon.formId).append("-defense")
                    }
                    10003 -> {
                        sb.append(pokemon.formId).append("-speed")
                    }
                    10004 -> {
                        sb.append(pokemon.formId).append("-sandy")
                    }
                    10005 -> {
                        sb.append(pokemon.formId).append("-trash")
                    }
                    10006 -> {
                        sb.append(pokemon.formId).append("-sky")
                    }
                    10007 -> {
                        sb.append(pokemon.formId).append("-origin")
                    }
                    10008 -> {
                        sb.append(pokemon.formId).append("-heat")
                    }
                    10009 -> {
                        sb.append(pokemon.formId).append("-wash")
                    }
                    10010 -> {
                        sb.append(pokemon.formId).append("-frost")
                    }
                    10011 -> {
                        sb.append(pokemon.formId).append("-fan")
                    }
                    10012 -> {
                        sb.append(pokemon.formId).append("-mow")
                    }
                    10013 -> {
                        sb.append(pokemon.formId).append("-sunny")
                    }
                    10014 -> {
                        sb.append(pokemon.formId).append("-rainy")
                    }
                    10015 -> {
                        sb.append(pokemon.formId).append("-snowy")
                    }
                    10016 -> {
                        sb.append(pokemon.formId).append("-blue-striped")
                    }
                    10017 -> {
                        sb.append(pokemon.formId).append("-zen")
                    }
                    10018 -> {
                        sb.append(pokemon.formId).append("-pirouette")
                    }
                    10019 -> {
                        sb.append(pokemon.formId).append("-therian")
                    }
                    10020 -> {
                        sb.append(pokemon.formId).append("-therian")
                    }
                    10021 -> {
                        sb.append(pokemon.formId).append("-therian")
                    }
                    10022 -> {
                        sb.append(pokemon.formId).append("-black")
                    }
                    10023 -> {
                        sb.append(pokemon.formId).append("-white")
                    }
                    10024 -> {
                        sb.append(pokemon.formId).append("-resolute")
                    }
                    10025 -> {
                        sb.append(pokemon.formId).append("-f")
                    }
                    10026 -> {
                        sb.append(pokemon.formId).append("-blade")
                    }
                    10027 -> {
                        sb.append(pokemon.formId).append("-small")
                    }
                    10028 -> {
                        sb.append(pokemon.formId).append("-large")
                    }
                    10029 -> {
                        sb.append(pokemon.formId).append("-super")
                    }
                    10030 -> {
                        sb.append(pokemon.formId).append("-small")
                    }
                    10031 -> {
                        sb.append(pokemon.formId).append("-large")
                    }
                    10032 -> {
                        sb.append(pokemon.formId).append("-super")
                    }
                    10061 -> {
                        sb.append(pokemon.formId).append("-eternalflower")
                    }
                    10086 -> {
                        sb.append(pokemon.formId).append("-unbound")
                    }
                    else -> {
                    }
                }
                iv + sb.toString() + extension
            } else {
                // Every other case, including alt forms from group 21 on, is named by pokemonId.
                iv + pokemonId + extension
            }
        }
        // Some sprite folders are stored under a different name
        return key.replace("/25/", "/25_updated/").replace("/33/", "/33_extended/").replace("/38/", "/38_fixed/")
    }

    /**
     * Appends str after the used chars of the kind 6 buffer. An empty string returns before data
     * is cast.
     */
    fun appendText(str: String) {
        val length = str.length
        if (length == 0) {
            return
        }
        this.ensureCapacity(this.size, length)
        // ensureCapacity must run before this copy, because it may replace data with a larger
        // array. Copying starts at index size.
        str.toCharArray(this.data as CharArray, this.size, 0, str.length)
        this.size += length
    }

    /**
     * For kind 6 it returns only the first size chars. Every other kind falls back to
     * Object.toString.
     */
    override fun toString(): String {
        if (this.kind != 6) {
            return super.toString()
        }
        return String(this.data as CharArray, 0, this.size)
    }

    companion object {

        @JvmStatic
        fun createTitleHeader(context: Context, textToSet: String?, layoutRef: LinearLayout?): View {
            val headerResult: View = LayoutInflater.from(context).inflate(R.layout.view_title_header, layoutRef, false)

            headerResult.findViewById<TextView>(R.id.view_title_header_text)?.text = textToSet

            val layoutParams = headerResult.layoutParams as LinearLayout.LayoutParams

            layoutParams.bottomMargin = PokemonViewHelper.get().getDimension(R.dimen.standard_margin_half)
            headerResult.layoutParams = layoutParams

            return headerResult
        }

        @JvmStatic
        fun removeSuffixText(str: String?, suffix: String): String? {
            if (str != null && str.endsWith(suffix)) {
                return str.replace(suffix, "")
            }
            return str
        }
    }
}
