// Stands in for Sentry's Scope (a library internal under its obfuscated name): r is its propagation context.
package io.sentry

class s1_2 {
    var r: q1_2? = null
}
