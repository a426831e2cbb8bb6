package b6

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The loader shown while a screen loads
 */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
