/*
 * Exposes one observable integer state; the repository passed to the constructor is not stored as
 * a property.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import repository.GeneralRepository

class SingleValueViewModel(generalRepo: GeneralRepository) : ViewModel() {
    val stateLiveData = MutableLiveData<Int>()
}
