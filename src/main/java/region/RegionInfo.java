package region;

/**
 * One region of the region picker; name is in the data language.
 */
public final class RegionInfo {
    public String name;
}
