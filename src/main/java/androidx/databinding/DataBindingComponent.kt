package androidx.databinding

/**
 * The data binding compiler generates this interface in a Gradle build (empty: the app declares no
 * binding adapters); DataBindingUtil and ViewDataBinding refer to it
 */
interface DataBindingComponent
