package app.dalnonor.android.network.models.pagesData

import app.dalnonor.android.network.models.asyncDashboard.Value

/** A page of the store's pages */
class PagesData : ArrayList<Value>()
