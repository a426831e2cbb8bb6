/*
 * Fetches category blogs for the given parameter string into blogsLiveData.
 */
package app.viewmodel

suspend fun categoryBlogsFetch(viewModel: CategoryViewModel, params: String) {
    viewModel.blogsLiveData.value = viewModel.repository.getCategoryBlogs(params)
}
