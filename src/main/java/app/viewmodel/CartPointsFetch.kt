package app.viewmodel

suspend fun cartPointsFetch(viewModel: CartViewModel, sessionId: String) {
    val data = viewModel.repository.getPoints(sessionId)
    // Setting value needs the main thread; active observers are notified immediately.
    viewModel.rewardsLiveData.value = data
}
