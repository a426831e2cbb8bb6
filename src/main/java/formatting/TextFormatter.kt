package formatting

/** The same formatter under the name ProductCard2 imports. */
typealias TextFormatter = util.TextFormatter
