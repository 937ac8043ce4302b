package unnamed

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** Downloads a PDF document from its full address (the PDF viewer's URL) as raw bytes. */
interface PdfService {

    @GET
    fun fetchPdf(@Url url: String): Call<ResponseBody>
}
