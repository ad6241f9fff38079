/*
 * Per-level stat overrides for a move; a null field means no override, and MoveData's getters then
 * return the move's default.
 */
package ui.dex.pickers;

public final class MoveOverrides
{
    public final Integer accuracy;
    public final Integer critRate;
    public final Integer power;
    public final Integer pp;
    public final Integer priority;

    public MoveOverrides(Integer power, Integer accuracy, Integer pp, Integer priority, Integer critRate)
    {
        this.power = power;
        this.accuracy = accuracy;
        this.pp = pp;
        this.priority = priority;
        this.critRate = critRate;
    }
}
