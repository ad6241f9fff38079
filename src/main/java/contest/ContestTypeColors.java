package contest;

/**
 * Names and colours of the five contest types (1 cool, 2 beauty, 3 cute, 4 smart, 5 tough), shared
 * through {@link #instance} once PokemonMoveSheet has set the colours and called {@link #init()}.
 */
public final class ContestTypeColors {
    public static ContestTypeColors instance;
    public static int coolColor;
    public static int beautyColor;
    public static int cuteColor;
    public static int smartColor;
    public static int toughColor;

    public final int kind;
    public final boolean flag;
    public Object names;

    public ContestTypeColors(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }

    public void init() {
        names = new String[]{"Cool", "Beauty", "Cute", "Smart", "Tough"};
    }
}
