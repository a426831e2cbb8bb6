package media

import java.io.Serializable

/** An image or video of a product */
class MediaItem(val url: String? = null) : Serializable
