/*
 * Holds primary and secondary menu results as LiveData; separate fetch classes fill them, and
 * observers react to their Resource states.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalnonor.android.network.models.customMenu.CustomMenu
import repository.ConfigRepository
import resource.Resource

class MenuViewModel(val repository: ConfigRepository) : ViewModel() {
    /**
     * Written by PrimaryMenuFetch.
     */
    val primaryMenu = MutableLiveData<Resource<CustomMenu>>()
    /**
     * Written by SecondaryMenuFetch with the same repository call.
     */
    val secondaryMenu = MutableLiveData<Resource<CustomMenu>>()
}
