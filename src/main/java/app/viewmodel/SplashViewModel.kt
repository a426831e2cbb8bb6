/*
 * Splash view model that holds four LiveData slots, one per splash request. Separate fetch classes
 * write them through the shared repository, and the application reference is kept for Android
 * context.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.dalnonor.android.network.models.defaultData.DefaultData
import app.dalnonor.android.network.models.initData.InitData
import app.dalnonor.android.network.models.settings.SettingsData
import repository.SplashRepository
import resource.Resource

/**
 * The Application is passed both as a property and to AndroidViewModel.
 */
class SplashViewModel(val repository: SplashRepository, val app: Application) : AndroidViewModel(app) {

    /**
     * Written by DefaultDataV2Fetch.
     */
    val defaultDataV2 = MutableLiveData<Resource<DefaultData>>()
    /**
     * Same type as defaultDataV2 but a separate slot, so each result is observed independently.
     */
    val defaultData = MutableLiveData<Resource<DefaultData>>()
    val settings = MutableLiveData<Resource<SettingsData>>()
    /**
     * Written by InitDataFetch.
     */
    val initData = MutableLiveData<Resource<InitData>>()
}
