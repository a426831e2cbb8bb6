/*
 * Gives Gson the full ArrayList<CountryDataItem> type for decoding country lists.
 */
package app.dalnonor.android.network

import app.dalnonor.android.network.models.countries.CountryDataItem

import com.google.gson.reflect.TypeToken

internal class CountryDataListType : TypeToken<ArrayList<CountryDataItem>>() {

}
