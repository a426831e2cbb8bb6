package app.dalnonor.android.network.models.rewards

/** A user's reward points */
class RewardsData(val points: Int? = null)

/** The points to spend on a discount */
class EffectiveRewardsDiscountModel(val points: Int? = null)
