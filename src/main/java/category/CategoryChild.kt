package category

/** A child category */
class CategoryChild(val id: Int? = null, val name: String? = null)
