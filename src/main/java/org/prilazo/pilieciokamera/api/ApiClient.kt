/*
 * Exposes the app's HTTP JSON API as blocking methods that build an OkHttp request and return a
 * typed response rather than throwing. Most methods go through execute, which reads the body and
 * parses it with Gson into the requested class. It turns a blank body or any exception into an
 * ok=false object built by the caller's lambda. videoUrl parses its reply by hand, and putToR2
 * sends a raw file PUT on a second client with longer timeouts and returns a Result. Each instance
 * builds its Gson and two clients once and keeps no other state, and each call blocks its thread
 * until the reply is read.
 */
package org.prilazo.pilieciokamera.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.prilazo.pilieciokamera.BuildConfig
import org.prilazo.pilieciokamera.data.CreateIssueResponse
import org.prilazo.pilieciokamera.data.DeviceRegisterResponse
import org.prilazo.pilieciokamera.data.IssueDetailResponse
import org.prilazo.pilieciokamera.data.ListResponse
import org.prilazo.pilieciokamera.data.MediaUrlsResponse
import org.prilazo.pilieciokamera.data.MyIssuesResponse
import org.prilazo.pilieciokamera.data.NotificationPrefs
import org.prilazo.pilieciokamera.data.PresignResponse
import org.prilazo.pilieciokamera.data.ReporterVerifyResponse
import org.prilazo.pilieciokamera.data.UpdateLocationResponse
import org.prilazo.pilieciokamera.data.VerifyInfoResponse

/**
 * All trailing slashes are stripped from the base URL, so appending paths that start with /api
 * leaves exactly one slash between host and path.
 */
class ApiClient(private val baseUrl: String = BuildConfig.API_BASE.trimEnd('/')) {

    private val gson = Gson()
    /**
     * Content type for every JSON body built with JsonObject below.
     */
    private val jsonMedia = "application/json; charset=utf-8".toMediaType()
    /**
     * Default client for the JSON calls; the logging interceptor is set to level NONE, so it
     * records nothing.
     */
    private val http: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(120, TimeUnit.SECONDS)
        .writeTimeout(120, TimeUnit.SECONDS)
        .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
        .build()

    // Longer timeouts for large file uploads
    private val uploadHttp: OkHttpClient = http.newBuilder()
        .writeTimeout(10, TimeUnit.MINUTES)
        .readTimeout(10, TimeUnit.MINUTES)
        .build()

    /**
     * Each bounding-box edge is optional and is appended only when non-null, always after the
     * limit. For example, limit 200 with only minLat 54.6 gives the query limit=200&minLat=54.6.
     * Numbers use Kotlin's default formatting and are not URL-encoded.
     */
    fun listIssues(
        minLat: Double? = null,
        maxLat: Double? = null,
        minLng: Double? = null,
        maxLng: Double? = null,
        limit: Int = 200,
    ): ListResponse {
        val params = buildString {
            append("limit=$limit")
            if (minLat != null) append("&minLat=$minLat")
            if (maxLat != null) append("&maxLat=$maxLat")
            if (minLng != null) append("&minLng=$minLng")
            if (maxLng != null) append("&maxLng=$maxLng")
        }
        val url = "$baseUrl/api/issues?$params"
        val req = Request.Builder().url(url).get().build()
        return execute(req, ListResponse::class.java) { err ->
            ListResponse(ok = false, error = err)
        }
    }

    /**
     * The device id is form-encoded with URLEncoder and added as the only query parameter when it
     * is present and not blank; otherwise the URL ends at the issue id.
     */
    fun getIssue(id: String, deviceInstallId: String? = null): IssueDetailResponse {
        val extra = if (!deviceInstallId.isNullOrBlank()) {
            "?deviceInstallId=${
                java.net.URLEncoder.encode(deviceInstallId, "UTF-8")
            }"
        } else {
            ""
        }
        val req = Request.Builder().url("$baseUrl/api/issues/$id$extra").get().build()
        return execute(req, IssueDetailResponse::class.java) { err ->
            IssueDetailResponse(ok = false, error = err)
        }
    }

    /**
     * Unlike getIssue, the device id is required here and is always encoded into the query
     * together with the limit, which defaults to 50.
     */
    fun myIssues(deviceInstallId: String, limit: Int = 50): MyIssuesResponse {
        val enc = java.net.URLEncoder.encode(deviceInstallId, "UTF-8")
        val req = Request.Builder()
            .url("$baseUrl/api/issues/mine?deviceInstallId=$enc&limit=$limit")
            .get()
            .build()
        return execute(req, MyIssuesResponse::class.java) { err ->
            MyIssuesResponse(ok = false, error = err)
        }
    }

    fun updateLocation(
        id: String,
        latitude: Double,
        longitude: Double,
        deviceInstallId: String,
    ): UpdateLocationResponse {
        // Coordinates and device id are always all three present in the JSON body.
        val body = JsonObject().apply {
            addProperty("latitude", latitude)
            addProperty("longitude", longitude)
            addProperty("deviceInstallId", deviceInstallId)
        }.toString().toRequestBody(jsonMedia)
        val req = Request.Builder()
            .url("$baseUrl/api/issues/$id/location")
            .post(body)
            .build()
        return execute(req, UpdateLocationResponse::class.java) { err ->
            UpdateLocationResponse(ok = false, error = err)
        }
    }

    /**
     * Goes through execute, so the server's JSON field names must match MediaUrlsResponse for the
     * values to be filled.
     */
    fun mediaUrls(id: String): MediaUrlsResponse {
        val req = Request.Builder()
            .url("$baseUrl/api/issues/$id/media-urls")
            .get()
            .build()
        return execute(req, MediaUrlsResponse::class.java) { err ->
            MediaUrlsResponse(ok = false, error = err)
        }
    }

    /**
     * Bypasses execute because the reply's url field must land in videoUrl, so the JSON is read by
     * hand instead of mapped by field name.
     */
    fun videoUrl(id: String): MediaUrlsResponse {
        return try {
            val req = Request.Builder()
                .url("$baseUrl/api/issues/$id/video-url")
                .get()
                .build()
            http.newCall(req).execute().use { resp ->
                val text = resp.body?.string().orEmpty()
                // A blank body returns error "empty" at once; the HTTP status is not consulted
                // here or afterwards.
                if (text.isBlank()) {
                    return MediaUrlsResponse(ok = false, error = "empty")
                }
                val o = gson.fromJson(text, JsonObject::class.java)
                // ok is true only when the field exists and is boolean true; a missing ok, url or
                // error gives false or null, while a reply that is not a JSON object throws and is
                // caught below.
                MediaUrlsResponse(
                    ok = o.get("ok")?.asBoolean == true,
                    videoUrl = o.get("url")?.asString,
                    error = o.get("error")?.asString,
                )
            }
        } catch (e: Exception) {
            // Any failure, from network to parsing, becomes ok=false with the exception message,
            // which may be null.
            MediaUrlsResponse(ok = false, error = e.message)
        }
    }

    /**
     * Sends only the content type and file extension, which default to an MP4 video.
     */
    fun presign(contentType: String = "video/mp4", extension: String = "mp4"): PresignResponse {
        val body = JsonObject().apply {
            addProperty("contentType", contentType)
            addProperty("extension", extension)
        }.toString().toRequestBody(jsonMedia)
        val req = Request.Builder()
            .url("$baseUrl/api/issues/presign")
            .post(body)
            .build()
        return execute(req, PresignResponse::class.java) { err ->
            PresignResponse(ok = false, error = err)
        }
    }

    /**
     * Sends the file body to the given URL with PUT on uploadHttp. Large files therefore get
     * ten-minute read and write timeouts, while the 30-second connect timeout is kept.
     */
    fun putToR2(uploadUrl: String, file: File, contentType: String): Result<Unit> {
        return try {
            // toMediaType throws on a malformed content type; the catch below turns that into a
            // failed Result.
            val media = contentType.toMediaType()
            val body = file.asRequestBody(media)
            val req = Request.Builder()
                .url(uploadUrl)
                .put(body)
                .header("Content-Type", contentType)
                .build()
            uploadHttp.newCall(req).execute().use { resp ->
                if (resp.isSuccessful) {
                    Result.success(Unit)
                } else {
                    // Non-2xx replies fail with the status code and at most the first 200
                    // characters of the body, e.g. "R2 PUT 403: ...".
                    Result.failure(Exception("R2 PUT ${resp.code}: ${resp.body?.string()?.take(200)}"))
                }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    fun createIssue(
        title: String,
        description: String,
        latitude: Double,
        longitude: Double,
        objectKey: String?,
        deviceInstallId: String? = null,
        clientPlatform: String? = null,
        deviceModel: String? = null,
        appVersion: String? = null,
    ): CreateIssueResponse {
        // Title, description and coordinates are always sent.
        val body = JsonObject().apply {
            addProperty("title", title)
            addProperty("description", description)
            addProperty("latitude", latitude)
            addProperty("longitude", longitude)
            // Each optional string below is left out of the JSON entirely when null or blank, so
            // an empty value is never posted for it.
            if (!objectKey.isNullOrBlank()) {
                addProperty("objectKey", objectKey)
            }
            if (!deviceInstallId.isNullOrBlank()) {
                addProperty("deviceInstallId", deviceInstallId)
            }
            if (!clientPlatform.isNullOrBlank()) {
                addProperty("clientPlatform", clientPlatform)
            }
            if (!deviceModel.isNullOrBlank()) {
                addProperty("deviceModel", deviceModel)
            }
            if (!appVersion.isNullOrBlank()) {
                addProperty("appVersion", appVersion)
            }
        }.toString().toRequestBody(jsonMedia)
        // Only this request carries the X-Prilazo-Client header naming the Android app as sender.
        val req = Request.Builder()
            .url("$baseUrl/api/issues")
            .post(body)
            .header("X-Prilazo-Client", "android-app")
            .build()
        return execute(req, CreateIssueResponse::class.java) { err ->
            CreateIssueResponse(ok = false, error = err)
        }
    }

    fun verifyInfo(id: String): VerifyInfoResponse {
        val req = Request.Builder()
            .url("$baseUrl/api/issues/$id/verify-info")
            .get()
            .build()
        return execute(req, VerifyInfoResponse::class.java) { err ->
            VerifyInfoResponse(ok = false, error = err)
        }
    }

    fun reporterVerify(
        id: String,
        action: String,
        token: String?,
        proofObjectKey: String? = null,
        notes: String? = null,
    ): ReporterVerifyResponse {
        // action is always sent; token, proof object key and notes each go in only when not blank.
        val body = JsonObject().apply {
            addProperty("action", action)
            if (!token.isNullOrBlank()) addProperty("token", token)
            if (!proofObjectKey.isNullOrBlank()) addProperty("proofObjectKey", proofObjectKey)
            if (!notes.isNullOrBlank()) addProperty("notes", notes)
        }.toString().toRequestBody(jsonMedia)
        val req = Request.Builder()
            .url("$baseUrl/api/issues/$id/reporter-verify")
            .post(body)
            .build()
        // This fallback puts the failure text in message rather than error, unlike the other
        // fallbacks here.
        return execute(req, ReporterVerifyResponse::class.java) { err ->
            ReporterVerifyResponse(ok = false, message = err)
        }
    }

    /**
     * platform defaults to android, and the install id is attached only when not blank, so a token
     * can be registered without one.
     */
    fun registerDevice(token: String, platform: String = "android", deviceInstallId: String? = null): DeviceRegisterResponse {
        val body = JsonObject().apply {
            addProperty("token", token)
            addProperty("platform", platform)
            if (!deviceInstallId.isNullOrBlank()) addProperty("deviceInstallId", deviceInstallId)
        }.toString().toRequestBody(jsonMedia)
        val req = Request.Builder().url("$baseUrl/api/devices/register").post(body).build()
        return execute(req, DeviceRegisterResponse::class.java) { err ->
            DeviceRegisterResponse(ok = false, error = err)
        }
    }

    @Throws(UnsupportedEncodingException::class)
    fun getNotificationPrefs(deviceInstallId: String): NotificationPrefs {
        // The @Throws matches URLEncoder.encode taking a charset name; UTF-8 is a standard charset
        // that every JVM supports.
        val url = "$baseUrl/api/devices/preferences?deviceInstallId=${java.net.URLEncoder.encode(deviceInstallId, "UTF-8")}"
        val req = Request.Builder().url(url).get().build()
        return execute(req, NotificationPrefs::class.java) { err ->
            NotificationPrefs(ok = false, error = err)
        }
    }

    fun saveNotificationPrefs(
        deviceInstallId: String,
        petitions: Boolean,
        initiatives: Boolean,
        legalActs: Boolean,
        urgent: Boolean,
        cityIssues: Boolean,
    ): NotificationPrefs {
        // All five category flags are sent with the install id on every call, so callers must pass
        // the full set, not only a changed flag.
        val body = JsonObject().apply {
            addProperty("deviceInstallId", deviceInstallId)
            addProperty("petitions", petitions)
            addProperty("initiatives", initiatives)
            addProperty("legalActs", legalActs)
            addProperty("urgent", urgent)
            addProperty("cityIssues", cityIssues)
        }.toString().toRequestBody(jsonMedia)
        val req = Request.Builder().url("$baseUrl/api/devices/preferences").post(body).build()
        return execute(req, NotificationPrefs::class.java) { err ->
            NotificationPrefs(ok = false, error = err)
        }
    }

    /**
     * Runs the request synchronously and maps the reply to clazz with Gson without checking the
     * HTTP status. An error status with a JSON body is therefore still parsed into T, and that
     * object's own fields must carry the failure.
     */
    private fun <T> execute(
        req: Request,
        clazz: Class<T>,
        onError: (String) -> T,
    ): T {
        return try {
            http.newCall(req).execute().use { resp ->
                val text = resp.body?.string().orEmpty()
                if (text.isBlank()) {
                    // A 204 reply, for instance, gives empty_response_204. This return leaves
                    // execute from inside the inline use block, which still closes the response.
                    return onError("empty_response_${resp.code}")
                }
                gson.fromJson(text, clazz)
            }
        } catch (e: Exception) {
            // Network, timeout and JSON parsing exceptions all end here; a null message falls back
            // to network_error.
            onError(e.message ?: "network_error")
        }
    }
}
