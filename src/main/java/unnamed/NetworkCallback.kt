/*
 * Callback that receives either a response with its request, or a failure.
 */
package unnamed

import java.io.IOException

interface NetworkCallback {

    fun onResponse(response: HttpResponse, request: HttpRequest)

    fun onFailure(response: HttpResponse, e: IOException)
}
