package repository

// Post List API
suspend fun PostListRepository.fetchPosts(type: String, filters: HashMap<String, Any>) =
    apiInterface.fetchPosts(type, getHeaders(), filters)
