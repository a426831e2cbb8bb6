package app.dalnonor.android.network.models.customApi.pages

import category.CategoryChild

/** The blog categories */
class CustomPageList : ArrayList<CategoryChild>()
