package app.dalnonor.android.network.models.countries

/** A country */
class CountryDataItem(val code: String? = null, val name: String? = null)

/** The countries of the store */
class CountryData : ArrayList<CountryDataItem>()
