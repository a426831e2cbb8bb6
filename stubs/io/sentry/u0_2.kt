// Stands in for Sentry's LazyEvaluator (a library internal under its obfuscated name): b_2 is its Evaluator.
package io.sentry

class u0_2 {
    interface b_2 {
        fun a(): Any?
    }
}
