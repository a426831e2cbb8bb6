package network

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import ra.ApiConfig

import resource.Resource

import retrofit2.Converter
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
        @Synchronized get() {
            if (service == null || baseUrl != ApiConfig.baseUrl) {
                baseUrl = ApiConfig.baseUrl
                service = Retrofit.Builder().baseUrl(baseUrl).client(OkHttpClient())
                    .addConverterFactory(ResourceConverter)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ApiInterface::class.java)
            }
            return service!!
        }

    /** An answer declared as Resource<X> is parsed as X and given as its Success */
    private object ResourceConverter : Converter.Factory() {
        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
            if (getRawType(type) != Resource::class.java) return null
            val data = retrofit.nextResponseBodyConverter<Any>(this, getParameterUpperBound(0, type as ParameterizedType), annotations)
            return Converter<ResponseBody, Any> { Resource.Success(data.convert(it)) }
        }
    }
}
