package unnamed

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** Retrofit client of the station API (base AppConfig.baseUrl). */
object ApiClient {
    interface Service {
        /** Reports a played station: the server adds one to its trend count. */
        @GET("index.php/endpoint/trend/add/")
        fun fetchTrend(@Query("id") id: String, @Header("X-API-KEY") key: String): Call<ResponseBody>
    }

    val service: Service = Retrofit.Builder().baseUrl(AppConfig.baseUrl).build().create(Service::class.java)
}
