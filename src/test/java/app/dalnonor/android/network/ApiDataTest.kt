/*
 * Checks what ApiData stores through a Robolectric application context: the cart's merge, update
 * and remove rules, the recently viewed list, the ordering of monetization data, and the
 * save-then-read round trip of login, settings, dashboard, cookie, address and country data. Each
 * test starts from an unused application, so every getter first gives its empty answer. cart()
 * renders each cart line as id:quantity:price, so a whole cart compares as one list.
 */
package app.dalnonor.android.network

import android.content.Context

import app.dalnonor.android.network.models.asyncDashboard.DashboardData
import app.dalnonor.android.network.models.asyncDashboard.Value
import app.dalnonor.android.network.models.cart.CartProductItem
import app.dalnonor.android.network.models.countries.CountryDataItem
import app.dalnonor.android.network.models.defaultData.AppMonetizationData
import app.dalnonor.android.network.models.defaultData.AppMonetizationDataItem
import app.dalnonor.android.network.models.defaultData.AppSettings
import app.dalnonor.android.network.models.defaultData.DefaultData
import app.dalnonor.android.network.models.defaultData.PostSettings
import app.dalnonor.android.network.models.defaultData.Theme
import app.dalnonor.android.network.models.userProfile.Billing
import app.dalnonor.android.network.models.userProfile.Shipping

import com.google.gson.JsonSyntaxException

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ApiDataTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    private fun cart() = ApiData.getCartProducts(ctx).map { "${it.id}:${it.quantity}:${it.price}" }

    @Test
    fun cartMergesSameLineSetsQuantityByIdAndRemovesByPosition() {
        // On an empty cart, the update returns false and shows a toast before anything is added.
        assertFalse(ApiData.setCartQuantity(ctx, 11, "4"))
        assertEquals("Error updating quantity", ShadowToast.getTextOfLatestToast())
        // The two red Tea adds share id, name and attributes, so they merge into one line with
        // quantity 2 + 3 = 5 and the second add's price of 4. The blue add and the add named Tea 2
        // each get a line of their own.
        ApiData.addCartProduct(ctx, CartProductItem(11, "Tea", "2", "5", attributes = "red"))
        ApiData.addCartProduct(ctx, CartProductItem(11, "Tea", "3", "4", attributes = "red"))
        ApiData.addCartProduct(ctx, CartProductItem(11, "Tea", "1", attributes = "blue"))
        ApiData.addCartProduct(ctx, CartProductItem(11, "Tea 2", "1", attributes = "red"))
        ApiData.addCartProduct(ctx, CartProductItem(12, "Mug", "1"))
        assertEquals(listOf("11:5:4", "11:1:null", "11:1:null", "12:1:null"), cart())
        // Only the first line for id 11 is counted, which gives 5 rather than the 7 summed over
        // its three lines. An id that is not in the cart gives 0.
        assertEquals(5, ApiData.getQuantityOfProductAddedInCart(11, ctx))
        assertEquals(0, ApiData.getQuantityOfProductAddedInCart(1, ctx))
        assertTrue(ApiData.setCartQuantity(ctx, 12, "7"))
        // With items in the cart, an absent id still reports true, and the final list shows that
        // nothing changed for it.
        assertTrue(ApiData.setCartQuantity(ctx, 1, "9"))
        // Removal goes by list position: index 0 drops the merged red line, and index 9, past the
        // end, changes nothing and does not throw.
        ApiData.removeCartProduct(0, ctx)
        ApiData.removeCartProduct(9, ctx)
        assertEquals(listOf("11:1:null", "11:1:null", "12:7:null"), cart())
        ApiData.clearCart(ctx)
        assertEquals(emptyList<String>(), cart())
    }

    @Test
    fun recentlyViewedIsNewestFirstWithoutTheProductItsParentOrItsVariants() {
        // 11 and 12 are variants of 10; 5 is a variant of 1
        listOf(Value(1), Value(11, 10), Value(12, 10), Value(10), Value(5, 1), Value(10))
            .forEach { ApiData.instance.addRecentlyViewedProduct(ctx, it, "") }
        // Adding 10 drops its variants 11 and 12, adding 5 drops its parent 1, and the second 10
        // moves to the front, which leaves 10 then 5.
        assertEquals(listOf(10, 5), ApiData.getRecentlyViewedProducts(ctx).map { it.id })
    }

    @Test
    fun monetizationIsSortedByNumericPositionUnlessOneIsNotANumber() {
        fun saved(vararg positions: String): List<String> {
            val data = AppMonetizationData().apply { positions.forEach { add(AppMonetizationDataItem(it)) } }
            ApiData.saveAppMonetizationData(ctx, data)
            return ApiData.getAppMonetizationData(ctx)!!.map { it.ad_position }
        }
        assertNull(ApiData.getAppMonetizationData(ctx))
        // Each save replaces the previous list. Numeric order puts 2 before 10, where string order
        // would give 10, 11, 2, and one non-numeric position such as top keeps the saved order as
        // given.
        assertEquals(listOf("2", "10", "11"), saved("10", "2", "11"))
        assertEquals(listOf("10", "top", "2"), saved("10", "top", "2"))
    }

    @Test
    fun savedDataComesBackAndNothingSavedGivesNull() {
        // The elvis chain is null only if all six getters return null before anything is saved.
        assertNull(ApiData.getLoginData(ctx) ?: ApiData.getSettingsData(ctx) ?: ApiData.getDashboardData(ctx)
            ?: ApiData.getAuthCookies(ctx) ?: ApiData.getLocalBillingData(ctx) ?: ApiData.getLocalShippingData(ctx))
        ApiData.instance.setDefaultData(ctx, """{"theme":{"app_settings":{"post_settings":{"enable_web_view_interface_bool":1}}}}""")
        // Gson rejects a JSON array where an object is expected and throws JsonSyntaxException.
        assertThrows(JsonSyntaxException::class.java) { ApiData.instance.setDefaultData(ctx, "[]") }
        assertTrue(ApiData.isWebViewInterfaceEnabled(ApiData.getDefaultData(ctx)))
        // The flag counts as enabled only when it is 1; a 0 flag and missing post settings both
        // give false.
        assertFalse(ApiData.isWebViewInterfaceEnabled(DefaultData(Theme(AppSettings(PostSettings(0))))))
        assertFalse(ApiData.isWebViewInterfaceEnabled(DefaultData(Theme(AppSettings()))))
        ApiData.saveLoginData(ctx, """{"user_id":"7","token":"t"}""")
        ApiData.saveSettingsData(ctx, """{"currency_symbol":"€"}""")
        ApiData.saveDashboardData(ctx, DashboardData(listOf(Value(3))))
        ApiData.saveLocalBillingData(ctx, Billing("Ann"))
        ApiData.saveLocalShippingData(ctx, Shipping("Bo"))
        ApiData.saveBillingCountries(ctx, arrayListOf(CountryDataItem("DE", "Germany")))
        assertEquals(listOf("t", "€", 3, "Ann", "Bo", "Germany"), listOf(ApiData.getLoginData(ctx)!!.token,
            ApiData.getSettingsData(ctx)!!.currency_symbol, ApiData.getDashboardData(ctx)!!.data!![0].id,
            ApiData.getLocalBillingData(ctx)!!.first_name, ApiData.getLocalShippingData(ctx)!!.first_name,
            ApiData.getBillingCountries(ctx)[0].name))
        // An empty string and null each clear the stored cookie, so the save and read are repeated
        // for both.
        for (clear in listOf("", null)) {
            ApiData.saveAuthCookies(ctx, """{"cookie":"c"}""")
            assertEquals("c", ApiData.getAuthCookies(ctx)!!.cookie)
            ApiData.saveAuthCookies(ctx, clear)
            assertNull(ApiData.getAuthCookies(ctx))
        }
    }
}
