/*
 * Caches an Android app's data: a lazily created shared ApiData holds in-memory values such as
 * parsed default data and the last viewed product, while companion functions persist each kind of
 * data as JSON under its own key in one private SharedPreferences file. Each read opens that same
 * file and fetches a string with an empty default. Where a reader checks, empty means nothing is
 * stored; otherwise the string goes to Gson. Writes go through apply(), so they are committed to
 * disk asynchronously. The cart is one JSON array that is decoded fresh and rewritten whole on
 * each change. addCartProduct merges or appends, setCartQuantity edits by product id,
 * removeCartProduct deletes by list position and clearCart removes the key.
 */
package app.dalnonor.android.network

import android.content.Context
import android.widget.Toast

import app.dalnonor.android.R
import app.dalnonor.android.network.models.asyncDashboard.DashboardData
import app.dalnonor.android.network.models.asyncDashboard.Value
import app.dalnonor.android.network.models.authCookies.AuthCookiesData
import app.dalnonor.android.network.models.cart.CartProductItem
import app.dalnonor.android.network.models.checkoutFields.CheckoutFieldData
import app.dalnonor.android.network.models.countries.CountryDataItem
import app.dalnonor.android.network.models.defaultData.AppMonetizationData
import app.dalnonor.android.network.models.defaultData.AppMonetizationDataItem
import app.dalnonor.android.network.models.defaultData.DefaultData
import app.dalnonor.android.network.models.login.LoginData
import app.dalnonor.android.network.models.settings.SettingsData
import app.dalnonor.android.network.models.shipping.ShippingMethodResponse
import app.dalnonor.android.network.models.userProfile.Billing
import app.dalnonor.android.network.models.userProfile.Shipping
import app.dalnonor.android.network.models.userProfile.UserProfileData

import category.CategoryChild

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import logging.Logger

/**
 * Process-wide holder for in-memory state. The companion functions persist JSON under fixed keys
 * in one private SharedPreferences file.
 */
class ApiData private constructor() {

    private var loaded = false
    /**
     * Parsed copy of the default data, set by setDefaultData. The companion getDefaultData
     * re-parses the stored string on every call rather than returning this field.
     */
    var defaultData: DefaultData? = null
    var categoryChildren: List<CategoryChild>? = null
    /**
     * Product and attribute string from the latest addRecentlyViewedProduct call. It is set before
     * any storage work, so it updates even when the stored history can't be read.
     */
    var lastViewed: Pair<Value, String>? = null
    /**
     * currentPage and pageLimit both start at 1, and nothing in this class writes them afterwards.
     */
    var currentPage = 1
    var pageLimit = 1
    var pendingStrings: ArrayList<String>? = null
    var checkedFlag: Boolean = false

    val isLoaded: Boolean
        get() = loaded


    /**
     * The string is parsed before anything is saved. If it is not valid DefaultData JSON, Gson
     * throws and neither the field nor the stored copy changes. The raw string, not a
     * re-serialized object, is what gets stored.
     */
    fun setDefaultData(context: Context, data: String) {
        this.defaultData = Gson().fromJson(data, DefaultData::class.java)
        context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("default_data", data).apply()
    }

    fun addRecentlyViewedProduct(context: Context, product: Value, attributes: String) {
        this.lastViewed = Pair(product, attributes)
        val gson = Gson()
        // With the empty default, a missing key reads as an empty string, and toString() turns the
        // nullable result into a plain String.
        val prodJson = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("recently_viewed_products", "").toString()
        if (prodJson.isEmpty()) {
            val products = ArrayList<Value>()
            products.add(product)
            val newJson = gson.toJson(products)
            context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("recently_viewed_products", newJson).apply()
        } else {
            // The anonymous TypeToken subclass keeps the element type Value at runtime, so Gson
            // builds Value objects instead of untyped maps.
            val type = object : TypeToken<ArrayList<Value>>() {

            }.type
            var products: ArrayList<Value>
            try {
                products = gson.fromJson(prodJson, type)
            } catch (e: Exception) {
                e.printStackTrace()
                products = ArrayList()
            }

            // Drop earlier entries of the same product, its parent or its variants
            for (j in products.size - 1 downTo 0) {
                // Walking from the end, removeAt shifts only entries already checked, so none is
                // skipped and j always stays inside the list.
                if (j < products.size) {
                    // Three cases match: the same id, an entry whose parent_id is this product's
                    // id, or an entry whose id is this product's parent_id. Viewing id 7 with
                    // parent 3 over [3, 9 with parent 3, 7] removes 3 and 7 but keeps sibling 9.
                    // After the insert below, the list is [7, 9].
                    if (products[j].id == product.id ||
                        products[j].parent_id != null && products[j].parent_id == product.id ||
                        product.parent_id != null && products[j].id == product.parent_id) {
                        products.removeAt(j)
                    }
                }
            }

            // Inserting at position 0 keeps the list newest first, which is the order
            // getRecentlyViewedProducts returns.
            products.add(0, product)
            val newJson = gson.toJson(products)
            context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("recently_viewed_products", newJson).apply()
        }
    }

    companion object {
        private const val defaultPrefs = "CMS_SHARED_PREFERENCES"

        var apiInstance: ApiData? = null

        /**
         * Builds an ApiData only while apiInstance is null; after that it returns whatever
         * apiInstance holds, so reassigning that public field changes what every caller gets.
         */
        val instance: ApiData
            get() {
                if (apiInstance == null) {
                    apiInstance = ApiData()
                }
                return apiInstance!!
            }

        /**
         * Stores the items ordered by ad_position read as an Int, so positions "3", "1", "2" are
         * saved as 1, 2, 3. If any position isn't a whole number, toInt throws and the catch keeps
         * adsData in its received order, which is then saved.
         */
        fun saveAppMonetizationData(context: Context, data: AppMonetizationData) {
            var adsData: List<AppMonetizationDataItem> = data
            try {
                adsData = data.sortedWith(Comparator<AppMonetizationDataItem>({ o1, o2 ->
                    o1.ad_position.toInt().compareTo(o2.ad_position.toInt())
                }))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val json = Gson().toJson(adsData)
            context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("app_monetization_data", json).apply()
        }

        /**
         * Returns null when nothing is stored. Otherwise it decodes the array written by
         * saveAppMonetizationData, which is in ascending ad_position order when that sort
         * succeeded.
         */
        fun getAppMonetizationData(context: Context): AppMonetizationData? {
            val adsDataJson = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("app_monetization_data", "").toString()
            if (adsDataJson.isEmpty()) {
                return null
            }
            return Gson().fromJson(adsDataJson, AppMonetizationData::class.java)
        }

        /**
         * Accepts any element type, but getBillingCountries decodes the saved array as
         * CountryDataItem objects, so entries need that shape to read back.
         */
        fun saveBillingCountries(c: Context, countryData: ArrayList<*>) {
            val g = Gson()
            val json = g.toJson(countryData)
            c.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("billing_countries", json).apply()
        }

        fun saveShippingCountries(c: Context, countryData: ArrayList<*>) {
            val g = Gson()
            val json = g.toJson(countryData)
            c.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("shipping_countries", json).apply()
        }

        /**
         * Returns an empty list when nothing is stored. CountryDataListType supplies the full list
         * type so Gson yields CountryDataItem elements. Malformed JSON is not caught here, so the
         * Gson exception reaches the caller.
         */
        fun getBillingCountries(context: Context): List<CountryDataItem> {
            val json = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("billing_countries", "").toString()
            val g = Gson()
            var countryData: List<CountryDataItem> = ArrayList()
            if (json.isNotEmpty()) {
                val dataListType = CountryDataListType()
                countryData = g.fromJson(json, dataListType.type)
            }
            return countryData
        }

        /**
         * Decodes the same way as getBillingCountries, but reads the all_countries key written by
         * saveAllCountries.
         */
        fun getAllCountries(context: Context): List<CountryDataItem> {
            val json = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("all_countries", "").toString()
            val g = Gson()
            var countryData: List<CountryDataItem> = ArrayList()
            if (json.isNotEmpty()) {
                val dataListType = CountryDataListType()
                countryData = g.fromJson(json, dataListType.type)
            }
            return countryData
        }

        fun saveAllCountries(c: Context, countryData: List<*>) {
            val g = Gson()
            val json = g.toJson(countryData)
            c.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("all_countries", json).apply()
        }

        /**
         * Decodes the same way as getBillingCountries, but reads the shipping_countries key
         * written by saveShippingCountries.
         */
        fun getShippingCountries(context: Context): List<CountryDataItem> {
            val json = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("shipping_countries", "").toString()
            val g = Gson()
            var countryData: List<CountryDataItem> = ArrayList()
            if (json.isNotEmpty()) {
                val dataListType = CountryDataListType()
                countryData = g.fromJson(json, dataListType.type)
            }
            return countryData
        }

        /**
         * Returns an empty list when nothing is stored. Otherwise it decodes CategoryChild items,
         * and a parse failure reaches the caller.
         */
        fun getCategoryChildList(context: Context): List<CategoryChild> {
            val json = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("category_child_list", "").toString()
            val g = Gson()
            var categoryChildren: List<CategoryChild> = ArrayList()
            if (json.isNotEmpty()) {
                val dataListType = object : TypeToken<ArrayList<CategoryChild>>() {

                }
                categoryChildren = g.fromJson(json, dataListType.type)
            }
            return categoryChildren
        }

        /**
         * A stored "0" is treated the same as no wish list. The array is decoded with the raw
         * ArrayList class, so elements come back as Gson's untyped values, with objects as maps
         * and numbers as Double, rather than as model objects.
         */
        fun getWishList(context: Context): ArrayList<Any> {
            val json = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("wish_list", "").toString()
            val g = Gson()
            var wishList: ArrayList<Any> = ArrayList()
            if (json != "0" && json.isNotEmpty()) {
                wishList = g.fromJson<ArrayList<Any>>(json, ArrayList::class.java)
            }
            return wishList
        }

        fun saveWishList(c: Context, wishList: ArrayList<*>) {
            val g = Gson()
            val json = g.toJson(wishList)
            c.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("wish_list", json).apply()
        }


        /**
         * Parses the string saved by setDefaultData on every call, returning a new object rather
         * than the instance field.
         */
        fun getDefaultData(context: Context): DefaultData {
            val json = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("default_data", "").toString()
            return Gson().fromJson(json, DefaultData::class.java)
        }

        /**
         * Unlike getDashboardData, there is no empty check here: the stored string, which is empty
         * when nothing was saved, goes straight to Gson.
         */
        fun getLoginData(context: Context): LoginData? {
            val json = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("login_data", "").toString()
            return Gson().fromJson(json, LoginData::class.java)
        }

        /**
         * Stores the string as given, without checking it; getLoginData parses it later as
         * LoginData.
         */
        fun saveLoginData(context: Context, data: String) {
            context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("login_data", data).apply()
        }

        /**
         * Returns null when nothing is stored; otherwise it returns a fresh DashboardData decoded
         * from the JSON that saveDashboardData wrote.
         */
        fun getDashboardData(context: Context): DashboardData? {
            val json = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("dashboard_data", "").toString()
            return if (json.isEmpty()) {
                null
            } else Gson().fromJson(json, DashboardData::class.java)
        }

        fun saveDashboardData(context: Context, data: DashboardData) {
            val g = Gson()
            val json = g.toJson(data)
            context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("dashboard_data", json).apply()
        }

        fun getUserProfileData(context: Context): UserProfileData? {
            val json = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("user_profile_data", "").toString()
            return Gson().fromJson(json, UserProfileData::class.java)
        }

        /**
         * Removing the key makes later reads see an empty string. getCartProducts then returns an
         * empty list, getQuantityOfProductAddedInCart returns 0, and setCartQuantity shows its
         * error and returns false.
         */
        fun clearCart(context: Context) {
            context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().remove("cart_products").apply()
        }

        fun saveUserProfileData(context: Context, data: String) {
            context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("user_profile_data", data).apply()
        }

        /**
         * Both a missing key and unreadable JSON give an empty list. Lists of two or more items
         * are returned as a copy made by toMutableList, while empty or one-item lists are returned
         * as parsed.
         */
        fun getCartProducts(context: Context): ArrayList<CartProductItem> {
            val gson = Gson()
            val prodJson = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("cart_products", "").toString()
            var products: ArrayList<CartProductItem> = ArrayList()
            if (prodJson.isNotEmpty()) {
                val type = object : TypeToken<ArrayList<CartProductItem>>() {

                }.type
                try {
                    products = gson.fromJson(prodJson, type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    products = ArrayList()
                    return products
                }

            }
            return if (!products.isEmpty() && products.size != 1) {
                products.toMutableList() as ArrayList<CartProductItem>
            } else {
                products
            }

        }

        /**
         * Returns the quantity of the first cart entry with this id, or 0 when the cart is
         * missing, unreadable or has no match. addCartProduct keeps separate entries for one id
         * with different attributes, so entries id 5 with quantity "2" and id 5 with quantity "3"
         * give 2, not 5. A quantity that isn't a whole number makes toInt throw to the caller.
         */
        fun getQuantityOfProductAddedInCart(id: Int, context: Context): Int {
            val gson = Gson()
            val prodJson = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("cart_products", "").toString()
            var products: ArrayList<CartProductItem> = ArrayList()
            val results = ArrayList<CartProductItem>()
            var found = false
            if (prodJson.isNotEmpty()) {
                val type = object : TypeToken<ArrayList<CartProductItem>>() {

                }.type

                try {
                    products = gson.fromJson(prodJson, type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    products = ArrayList()
                }

                if (!products.isEmpty()) {
                    for (p in products) {
                        if (p.id == id) {
                            found = true
                            results.add(p)
                        }
                    }
                }
                return if (!found || results.isEmpty()) {
                    0
                } else results.first().quantity.toInt()
            }

            return 0
        }

        /**
         * Returns the history newest first, as addRecentlyViewedProduct stored it. A missing key
         * gives an empty list, and so does unreadable JSON, after its stack trace is printed.
         */
        fun getRecentlyViewedProducts(context: Context): ArrayList<Value> {
            val gson = Gson()
            val prodJson = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("recently_viewed_products", "").toString()
            Logger.log("PRODUCTS", prodJson)
            var products: ArrayList<Value> = ArrayList()
            if (prodJson.isNotEmpty()) {
                val type = object : TypeToken<ArrayList<Value>>() {

                }.type
                try {
                    products = gson.fromJson(prodJson, type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return ArrayList()
                }
            }
            return products
        }

        fun saveCheckoutFieldsData(c: Context, checkoutFields: CheckoutFieldData) {
            val g = Gson()
            val json = g.toJson(checkoutFields)
            c.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("checkout_fields_data", json).apply()
        }

        /**
         * Returns null until saveLocalBillingData has stored a Billing; otherwise it returns a
         * fresh object decoded from that JSON.
         */
        fun getLocalBillingData(context: Context): Billing? {
            val json = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("local_billing_data", "").toString()
            return if (json.isEmpty()) {
                null
            } else Gson().fromJson(json, Billing::class.java)
        }

        fun saveLocalBillingData(context: Context, billing: Billing) {
            val json = Gson().toJson(billing)
            context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("local_billing_data", json).apply()
        }

        fun saveLocalShippingData(context: Context, shipping: Shipping) {
            val json = Gson().toJson(shipping)
            context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("local_shipping_data", json).apply()
        }

        /**
         * The four search savers differ only in their key (customSearch, productSearch,
         * pageSearch, postSearch), and each call replaces the whole stored list for its key.
         */
        fun saveCustomSearch(c: Context, searches: ArrayList<*>) {
            val g = Gson()
            val json = g.toJson(searches)
            c.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("customSearch", json).apply()
        }

        fun saveProductSearch(c: Context, searches: ArrayList<*>) {
            val g = Gson()
            val json = g.toJson(searches)
            c.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("productSearch", json).apply()
        }

        fun savePageSearch(c: Context, searches: ArrayList<*>) {
            val g = Gson()
            val json = g.toJson(searches)
            c.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("pageSearch", json).apply()
        }

        fun savePostSearch(c: Context, searches: ArrayList<*>) {
            val g = Gson()
            val json = g.toJson(searches)
            c.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("postSearch", json).apply()
        }

        /**
         * Returns null until saveLocalShippingData has stored a Shipping; otherwise it returns a
         * fresh object decoded from that JSON.
         */
        fun getLocalShippingData(context: Context): Shipping? {
            val json = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("local_shipping_data", "").toString()
            return if (json.isEmpty()) {
                null
            } else Gson().fromJson(json, Shipping::class.java)
        }


        /**
         * The function returns false only when no cart is stored; an unknown id rewrites the list
         * unchanged and still returns true.
         */
        fun setCartQuantity(context: Context, productId: Int, newQuantity: String): Boolean {
            val gson = Gson()
            val prodJson = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("cart_products", "").toString()
            var products: ArrayList<CartProductItem> = ArrayList()
            if (prodJson.isEmpty()) {
                // Toast.show needs a thread with a Looper, so this path expects to run on the main
                // thread.
                Toast.makeText(context, context.resources.getString(R.string.error_updating_quantity), Toast.LENGTH_SHORT).show()
                return false
            }
            val type = object : TypeToken<ArrayList<CartProductItem>>() {

            }.type

            try {
                products = gson.fromJson(prodJson, type)
            } catch (e: Exception) {
                e.printStackTrace()
                products = ArrayList()
            }

            // Entries are matched by id alone, so when several share an id only the first one's
            // quantity changes. The new quantity is stored as given, without checking that it is a
            // number.
            var index = -1
            for (cartItem in products) {
                if (cartItem.id == productId) {
                    index = products.indexOf(cartItem)
                    break
                }
            }
            if (index >= 0) {
                products[index].quantity = newQuantity
            }
            val newJson = gson.toJson(products)
            context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("cart_products", newJson).apply()
            return true
        }

        /**
         * Walks theme, app_settings and post_settings, and a null at any step gives false. True
         * needs enable_web_view_interface_bool to convert to exactly 1, so 0 or 2 give false.
         */
        fun isWebViewInterfaceEnabled(data: DefaultData): Boolean {
            if (data.theme != null) {
                if (data.theme?.app_settings != null) {
                    if (data.theme?.app_settings?.post_settings != null) {
                        if (data.theme?.app_settings?.post_settings?.enable_web_view_interface_bool != null) {
                            if (data.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.toInt() == 1) {
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }

        fun getSettingsData(context: Context): SettingsData? {
            val json = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("settings_data", "").toString()
            return if (json.isEmpty()) {
                null
            } else Gson().fromJson(json, SettingsData::class.java)
        }

        /**
         * Stored as the raw string; getSettingsData returns null while this key is empty.
         */
        fun saveSettingsData(context: Context, data: String) {
            context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("settings_data", data).apply()
        }

        /**
         * Returns null when the key is empty; otherwise it returns a fresh ShippingMethodResponse
         * decoded from the stored JSON.
         */
        fun getShippingMethodResponse(context: Context): ShippingMethodResponse? {
            val json = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("shipping_method_response", "").toString()
            return if (json.isEmpty()) {
                null
            } else Gson().fromJson(json, ShippingMethodResponse::class.java)
        }

        fun getAuthCookies(context: Context): AuthCookiesData? {
            val json = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("auth_cookies", "").toString()
            return Gson().fromJson(json, AuthCookiesData::class.java)
        }

        /**
         * An empty string removes the key. A null skips this branch and reaches putString, which
         * Android treats as a removal too. Any other value is stored unchanged for getAuthCookies
         * to parse.
         */
        fun saveAuthCookies(context: Context, data: String?) {
            if (data?.isEmpty() == true) {
                context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().remove("auth_cookies").apply()
                return
            }
            context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("auth_cookies", data).apply()
        }

        /**
         * Returns an empty list when nothing is stored. Unlike getRecentlyViewedProducts, a parse
         * failure here is not caught and reaches the caller.
         */
        fun getMorePages(context: Context): ArrayList<Value> {
            val json = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("more_pages", "").toString()
            val g = Gson()
            var morePages = ArrayList<Value>()
            if (json.isNotEmpty()) {
                val morePagesType = object : TypeToken<ArrayList<Value>>() {

                }
                morePages = g.fromJson(json, morePagesType.type)
                return morePages
            }
            return morePages
        }

        fun addCartProduct(context: Context, product: CartProductItem) {
            val gson = Gson()
            val prodJson = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("cart_products", "").toString()
            if (prodJson.isNotEmpty()) {
                val type = object : TypeToken<ArrayList<CartProductItem>>() {

                }.type
                var products: ArrayList<CartProductItem>
                products = try {
                    gson.fromJson(prodJson, type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ArrayList()
                }

                // Entries merge only when name, id and attributes all match; otherwise the product
                // is appended, so one id can appear several times with different attributes.
                var index = -1
                for (cartItem in products) {
                    if (cartItem.name == product.name && cartItem.id == product.id && cartItem.attributes == product.attributes) {
                        index = products.indexOf(cartItem)
                        break
                    }
                }
                if (index >= 0) {
                    // Quantities are added as integers and prices are replaced by the incoming
                    // ones, so a stored "2" plus an added "3" becomes "5" at the new price. A
                    // non-numeric quantity makes toInt throw, and nothing is saved.
                    products[index].quantity = (products[index].quantity.toInt() + product.quantity.toInt()).toString()
                    products[index].price = product.price
                    products[index].oldPrice = product.oldPrice
                } else {
                    products.add(product)
                }
                val newJson = gson.toJson(products)
                context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("cart_products", newJson).apply()
            } else {
                // For a missing or empty stored cart, the new list holds just this product.
                val products = ArrayList<CartProductItem>()
                products.add(product)
                val newJson = gson.toJson(products)
                context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("cart_products", newJson).apply()
            }
        }

        /**
         * Here productIndex is a list position, unlike setCartQuantity's productId.
         */
        fun removeCartProduct(productIndex: Int, context: Context) {
            val gson = Gson()
            val prodJson = context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).getString("cart_products", "").toString()

            val type = object : TypeToken<ArrayList<CartProductItem>>() {

            }.type
            var products: ArrayList<CartProductItem>
            products = try {
                gson.fromJson(prodJson, type)
            } catch (e: Exception) {
                e.printStackTrace()
                ArrayList()
            }
            // Lists of two or more items are swapped for a toMutableList copy before removal,
            // while empty or one-item lists are used as parsed.
            if (!products.isEmpty() && products.size != 1) {
                products = products.toMutableList() as ArrayList<CartProductItem>
            }
            // An index outside the list throws; the exception is caught and printed, and the cart
            // is then rewritten with its contents unchanged.
            try {
                products.removeAt(productIndex)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val newJson = gson.toJson(products)
            context.getSharedPreferences(defaultPrefs, Context.MODE_PRIVATE).edit().putString("cart_products", newJson).apply()
        }
    }
}
