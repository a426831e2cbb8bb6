/*
 * Builds the app's Retrofit service lazily on the first read of api, and rebuilds it whenever
 * ApiConfig.baseUrl differs from the URL it was built with, so a changed setting takes effect on
 * the next read. ResourceAdapter and ResourceCall turn methods declared as Resource<X> into calls
 * that never throw: HTTP errors and transport failures arrive as Resource.Error values.
 */
package network

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import okhttp3.OkHttpClient

import ra.ApiConfig

import resource.Resource

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit service of the app, built from ApiConfig.baseUrl and built again when that
 * setting changes
 */
object ApiClient {
    private var baseUrl = ""
    private var service: ApiInterface? = null

    val api: ApiInterface
        /**
         * Synchronized so that two threads reading api at once cannot build two services or see
         * baseUrl and service out of step.
         */
        @Synchronized get() {
            if (service == null || baseUrl != ApiConfig.baseUrl) {
                baseUrl = ApiConfig.baseUrl
                service = Retrofit.Builder().baseUrl(baseUrl).client(OkHttpClient())
                    .addCallAdapterFactory(ResourceAdapter)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ApiInterface::class.java)
            }
            return service!!
        }

    /** A call declared to answer Resource<X>: X parsed as its Success, a failed call as its Error */
    private object ResourceAdapter : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // For a suspend method Retrofit asks for Call<R>, with R the declared return type; a
            // non-generic type makes the cast give null and declines the method.
            val resource = getParameterUpperBound(0, returnType as? ParameterizedType ?: return null)
            // Declining by returning null leaves methods not typed Resource to Retrofit's default
            // handling, which throws on errors.
            if (getRawType(returnType) != Call::class.java || getRawType(resource) != Resource::class.java) return null
            return object : CallAdapter<Any, Call<Any>> {
                /**
                 * Gson parses the body as the type inside Resource, e.g. RewardsData for
                 * Resource<RewardsData>.
                 */
                override fun responseType(): Type = getParameterUpperBound(0, resource as ParameterizedType)
                override fun adapt(call: Call<Any>): Call<Any> = ResourceCall(call)
            }
        }
    }

    private class ResourceCall(private val call: Call<Any>) : Call<Any> by call {
        override fun clone(): Call<Any> = ResourceCall(call.clone())

        override fun enqueue(callback: Callback<Any>) = call.enqueue(object : Callback<Any> {
            // A non-2xx answer becomes an Error with HttpException's message, such as "HTTP 404
            // Client Error".
            override fun onResponse(call: Call<Any>, response: Response<Any>) = answer(callback,
                if (response.isSuccessful) Resource.Success(response.body()) else Resource.Error(HttpException(response).message.orEmpty()))

            override fun onFailure(call: Call<Any>, t: Throwable) = answer(callback, Resource.Error(t.message ?: t.toString()))
        })

        /**
         * Always reports a successful Response whose body is the Resource, so the suspended caller
         * resumes with a value rather than an exception.
         */
        private fun answer(callback: Callback<Any>, resource: Resource<Any?>) = callback.onResponse(this, Response.success<Any>(resource))
    }
}
