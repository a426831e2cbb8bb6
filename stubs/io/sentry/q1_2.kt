// Stands in for Sentry's PropagationContext (a library internal under its obfuscated name): a new trace's context.
package io.sentry

class q1_2
