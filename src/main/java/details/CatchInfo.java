package details;

import stats.BaseStatSet;

/**
 * Training data of a Pokémon: capture rate, base experience and happiness, growth rate.
 */
public final class CatchInfo {
    public int themeColor, baseExperience, captureRate, baseHappiness, growthRateId;
    public String captureRateText;
    public BaseStatSet baseStats;

    public void setBaseStats(BaseStatSet baseStats) {
        this.baseStats = baseStats;
    }

    public void setGrowthRate(int growthRateId) {
        this.growthRateId = growthRateId;
    }
}
