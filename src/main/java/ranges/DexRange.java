package ranges;

/**
 * The dex-number range of a version group: mode 1 takes every id from start to end, mode 2 skips
 * the ids in excluded (an ArrayList of Integer).
 */
public final class DexRange {
    public final int start, end, mode;
    public final Object excluded;

    public DexRange(int start, int end, int mode, Object excluded) {
        this.start = start;
        this.end = end;
        this.mode = mode;
        this.excluded = excluded;
    }
}
