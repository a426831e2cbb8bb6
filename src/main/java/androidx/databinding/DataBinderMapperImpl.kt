/*
 * Maps a layout id to its binding: activity_auth becomes an AuthBinding over the given view
 * without using the component, and every other id goes to MergedDataBinderMapper's own lookup.
 */
package androidx.databinding

import android.view.View

import app.dalnonor.android.R

import z5.AuthBinding

/**
 * DataBindingUtil's mapper, which the Android Gradle plugin generates in a Gradle build:
 * here written by hand for the app's one binding layout, activity_auth
 */
class DataBinderMapperImpl : MergedDataBinderMapper() {

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        if (layoutId == R.layout.activity_auth) AuthBinding(view) else super.getDataBinder(component, view, layoutId)
}
