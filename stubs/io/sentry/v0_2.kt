// Stands in for the Sentry class whose no-argument method the lazy evaluator calls (a library internal).
package io.sentry

interface v0_2 {
    fun u0(): Any
}
