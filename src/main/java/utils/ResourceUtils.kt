/*
 * Gives the product list the no-internet drawable's resource id.
 */
package utils

import app.dalnonor.android.R

/**
 * Drawables of the product list.
 */
object ResourceUtils {

    fun getNoInternetImage(): Int = R.drawable.img_no_internet
}
