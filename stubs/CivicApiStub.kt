/*
 * STAND-IN for the civic API server, which can't be had here. A small working server on loopback,
 * written from the app's ApiClient calls alone: every endpoint that ApiClient calls, the upload
 * URL that presign hands out (a PUT that stores the bytes) and the video URL that media-urls
 * names. Its data lives in memory and each answer is computed from what it was sent; the JSON
 * keys are the field names of the app's data classes, which it serializes. Tests and the README's
 * start run it and point the app at it with -Dprilazo.apiBase.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.prilazo.pilieciokamera.data.CreateIssueResponse
import org.prilazo.pilieciokamera.data.DeviceRegisterResponse
import org.prilazo.pilieciokamera.data.IssueDetail
import org.prilazo.pilieciokamera.data.IssueDetailResponse
import org.prilazo.pilieciokamera.data.IssuePin
import org.prilazo.pilieciokamera.data.ListResponse
import org.prilazo.pilieciokamera.data.MediaUrlsResponse
import org.prilazo.pilieciokamera.data.MyIssueItem
import org.prilazo.pilieciokamera.data.MyIssuesResponse
import org.prilazo.pilieciokamera.data.NotificationPrefs
import org.prilazo.pilieciokamera.data.PresignResponse
import org.prilazo.pilieciokamera.data.ReporterVerifyResponse
import org.prilazo.pilieciokamera.data.SeniunijaBrief
import org.prilazo.pilieciokamera.data.UpdateLocationResponse
import org.prilazo.pilieciokamera.data.VerifyInfoResponse

class CivicApiStub(port: Int = 0) {

    class Issue(
        val id: String,
        val title: String,
        val description: String,
        var latitude: Double,
        var longitude: Double,
        val reporterInstallId: String?,
        val objectKey: String?,
        val verifyToken: String,
        var createdAtUtc: String,
        var status: Int = 0,
    )

    class Upload(val contentType: String, var bytes: ByteArray? = null)

    /** Every request as "METHOD path" and its JSON body, in order, so tests see what the app sent. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val issues = ConcurrentHashMap<String, Issue>()
    val uploads = ConcurrentHashMap<String, Upload>()
    /** Push token last registered for each install id. */
    val devices = ConcurrentHashMap<String, String>()
    val prefs = ConcurrentHashMap<String, NotificationPrefs>()

    private val gson = Gson()
    private val nextId = AtomicInteger(1000)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val baseUrl = "http://127.0.0.1:${server.address.port}"

    private class Answer(val code: Int, val body: Any)

    init {
        server.createContext("/") { ex ->
            val raw = ex.requestBody.readBytes()
            val sent = ex.requestHeaders.getFirst("Content-Type").orEmpty()
            val json = if (sent.startsWith("application/json")) String(raw) else ""
            requests.add("${ex.requestMethod} ${ex.requestURI.path} $json".trim())
            val answer = try {
                route(ex, raw)
            } catch (e: Exception) {
                Answer(400, mapOf("ok" to false, "error" to "bad_request: ${e.message}"))
            }
            val body = answer.body as? ByteArray ?: gson.toJson(answer.body).toByteArray()
            val type = if (answer.body is ByteArray) uploads[key(ex.requestURI.path)]?.contentType else null
            ex.responseHeaders.add("Content-Type", type ?: "application/json; charset=utf-8")
            ex.sendResponseHeaders(answer.code, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
    }

    fun start(): CivicApiStub = apply { server.start() }

    fun stop() = server.stop(0)

    private fun key(path: String) = path.substringAfter("/upload/").substringAfter("/media/")

    private fun query(uri: URI): Map<String, String> =
        uri.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun route(ex: HttpExchange, raw: ByteArray): Answer {
        val path = ex.requestURI.path
        val q = query(ex.requestURI)
        val method = ex.requestMethod
        val json by lazy { gson.fromJson(String(raw), JsonObject::class.java) ?: JsonObject() }
        val parts = path.trim('/').split('/')
        return when {
            method == "PUT" && path.startsWith("/upload/") -> putUpload(key(path), ex, raw)
            method == "GET" && path.startsWith("/media/") ->
                uploads[key(path)]?.bytes?.let { Answer(200, it) } ?: notFound()
            path == "/api/issues" && method == "GET" -> list(q)
            path == "/api/issues" && method == "POST" -> create(json)
            path == "/api/issues/mine" -> mine(q)
            path == "/api/issues/presign" -> presign(json)
            path == "/api/devices/register" -> register(json)
            path == "/api/devices/preferences" && method == "GET" ->
                Answer(200, prefsOf(q["deviceInstallId"].orEmpty()))
            path == "/api/devices/preferences" -> savePrefs(json)
            parts.size in 3..4 && parts[0] == "api" && parts[1] == "issues" -> {
                val issue = issues[parts[2]] ?: return notFound()
                when (parts.getOrNull(3)) {
                    null -> detail(issue, q["deviceInstallId"])
                    "location" -> move(issue, json)
                    "media-urls" -> Answer(200, MediaUrlsResponse(ok = true, id = issue.id, videoUrl = videoUrl(issue),
                        latitude = issue.latitude, longitude = issue.longitude))
                    "video-url" -> videoUrl(issue)?.let { Answer(200, mapOf("ok" to true, "url" to it)) }
                        ?: Answer(404, mapOf("ok" to false, "error" to "no_video"))
                    "verify-info" -> Answer(200, VerifyInfoResponse(ok = true, id = issue.id, status = issue.status,
                        statusName = STATUS_NAMES[issue.status], awaiting = issue.status == AWAITING,
                        verifyToken = issue.verifyToken,
                        deepLink = "prilazo://verify/${issue.id}?token=${issue.verifyToken}"))
                    "reporter-verify" -> reporterVerify(issue, json)
                    else -> notFound()
                }
            }
            else -> notFound()
        }
    }

    private fun notFound() = Answer(404, mapOf("ok" to false, "error" to "not_found"))

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun putUpload(key: String, ex: HttpExchange, bytes: ByteArray): Answer {
        val upload = uploads[key] ?: return Answer(403, mapOf("ok" to false, "error" to "not_presigned"))
        // Storage checks the signature against the content type the URL was presigned for.
        if (ex.requestHeaders.getFirst("Content-Type") != upload.contentType) {
            return Answer(403, mapOf("ok" to false, "error" to "content_type_mismatch"))
        }
        upload.bytes = bytes
        return Answer(200, mapOf("ok" to true))
    }

    private fun videoUrl(issue: Issue): String? =
        issue.objectKey?.takeIf { uploads[it]?.bytes != null }?.let { "$baseUrl/media/$it" }

    private fun seniunija(lat: Double, lng: Double): SeniunijaBrief =
        SENIUNIJOS.minByOrNull { (it.second - lat) * (it.second - lat) + (it.third - lng) * (it.third - lng) }!!
            .let { SeniunijaBrief(SENIUNIJOS.indexOf(it) + 1, it.first, "Kauno m. sav.") }

    private fun list(q: Map<String, String>): Answer {
        val items = issues.values.sortedByDescending { it.createdAtUtc }
            .filter { i -> q["minLat"]?.let { i.latitude >= it.toDouble() } ?: true }
            .filter { i -> q["maxLat"]?.let { i.latitude <= it.toDouble() } ?: true }
            .filter { i -> q["minLng"]?.let { i.longitude >= it.toDouble() } ?: true }
            .filter { i -> q["maxLng"]?.let { i.longitude <= it.toDouble() } ?: true }
            .take(q["limit"]?.toInt() ?: 200)
            .map {
                IssuePin(it.id, it.title, it.latitude, it.longitude, it.status, STATUS_NAMES[it.status], null,
                    it.createdAtUtc, seniunija(it.latitude, it.longitude).Id, false, it.status == AWAITING)
            }
        return Answer(200, ListResponse(ok = true, count = items.size, items = items))
    }

    private fun mine(q: Map<String, String>): Answer {
        val install = q["deviceInstallId"]
        val items = issues.values.filter { it.reporterInstallId != null && it.reporterInstallId == install }
            .sortedByDescending { it.createdAtUtc }
            .take(q["limit"]?.toInt() ?: 50)
            .map {
                MyIssueItem(it.id, it.title, it.description, it.latitude, it.longitude, it.status,
                    STATUS_NAMES[it.status], null, null, null, it.createdAtUtc,
                    seniunija(it.latitude, it.longitude).Pavadinimas, canEdit(it, install))
            }
        return Answer(200, MyIssuesResponse(ok = true, count = items.size, items = items))
    }

    private fun presign(json: JsonObject): Answer {
        val type = json.str("contentType") ?: "video/mp4"
        val key = "issues/${UUID.randomUUID()}.${json.str("extension") ?: "mp4"}"
        uploads[key] = Upload(type)
        return Answer(200, PresignResponse(ok = true, objectKey = key, uploadUrl = "$baseUrl/upload/$key",
            method = "PUT", contentType = type, expiresSeconds = 900))
    }

    private fun create(json: JsonObject): Answer {
        val title = json.str("title")?.trim().orEmpty()
        if (title.isEmpty()) return Answer(400, CreateIssueResponse(ok = false, error = "title_required"))
        val lat = json.get("latitude").asDouble
        val lng = json.get("longitude").asDouble
        val key = json.str("objectKey")
        if (key != null && uploads[key]?.bytes == null) {
            return Answer(400, CreateIssueResponse(ok = false, error = "object_not_uploaded"))
        }
        val issue = Issue(nextId.getAndIncrement().toString(), title, json.str("description").orEmpty(), lat, lng,
            json.str("deviceInstallId"), key, UUID.randomUUID().toString(),
            Instant.now().truncatedTo(ChronoUnit.MILLIS).toString())
        issues[issue.id] = issue
        val sen = seniunija(lat, lng)
        return Answer(200, CreateIssueResponse(ok = true, id = issue.id, status = issue.status,
            statusName = STATUS_NAMES[issue.status], storage = key?.let { "r2" }, objectKey = key,
            seniunijaId = sen.Id, seniunijaName = sen.Pavadinimas))
    }

    private fun detail(issue: Issue, install: String?): Answer {
        val item = IssueDetail(issue.id, issue.title, issue.description, issue.latitude, issue.longitude, issue.status,
            STATUS_NAMES[issue.status], null, null, null, issue.createdAtUtc, issue.objectKey?.let { "r2" },
            videoUrl(issue) != null, canEdit(issue, install), seniunija(issue.latitude, issue.longitude))
        return Answer(200, IssueDetailResponse(ok = true, item = item))
    }

    /** Only the reporter may move a pin, and only before the issue is resolved or rejected. */
    private fun canEdit(issue: Issue, install: String?) =
        install != null && install == issue.reporterInstallId && issue.status in 0..3

    private fun move(issue: Issue, json: JsonObject): Answer {
        if (!canEdit(issue, json.str("deviceInstallId"))) {
            return Answer(403, UpdateLocationResponse(ok = false, error = "forbidden"))
        }
        issue.latitude = json.get("latitude").asDouble
        issue.longitude = json.get("longitude").asDouble
        return Answer(200, UpdateLocationResponse(ok = true, id = issue.id, latitude = issue.latitude,
            longitude = issue.longitude, seniunijaName = seniunija(issue.latitude, issue.longitude).Pavadinimas))
    }

    private fun reporterVerify(issue: Issue, json: JsonObject): Answer {
        if (json.str("token") != issue.verifyToken) {
            return Answer(403, ReporterVerifyResponse(ok = false, error = "bad_token"))
        }
        // A confirmation closes the issue; a rejection hands it back to the seniūnija.
        val (status, message) = when (json.str("action")) {
            "confirm" -> RESOLVED to "Ačiū, problema pažymėta kaip išspręsta"
            "reject" -> APPROVED to "Problema grąžinta seniūnijai"
            else -> return Answer(400, ReporterVerifyResponse(ok = false, error = "bad_action"))
        }
        issue.status = status
        return Answer(200, ReporterVerifyResponse(ok = true, message = message, status = status,
            statusName = STATUS_NAMES[status], verifyResult = json.str("action")))
    }

    private fun register(json: JsonObject): Answer {
        val token = json.str("token")
        if (token.isNullOrBlank()) return Answer(400, DeviceRegisterResponse(ok = false, error = "token_required"))
        json.str("deviceInstallId")?.let { devices[it] = token }
        return Answer(200, DeviceRegisterResponse(ok = true, boundUser = false, fcmConfigured = false))
    }

    private fun prefsOf(install: String) =
        (prefs[install] ?: NotificationPrefs()).copy(ok = true, registered = devices.containsKey(install))

    private fun savePrefs(json: JsonObject): Answer {
        val install = json.str("deviceInstallId")
        if (install.isNullOrBlank()) return Answer(400, NotificationPrefs(ok = false, error = "device_required"))
        prefs[install] = NotificationPrefs(
            petitions = json.get("petitions").asBoolean,
            initiatives = json.get("initiatives").asBoolean,
            legalActs = json.get("legalActs").asBoolean,
            urgent = json.get("urgent").asBoolean,
            cityIssues = json.get("cityIssues").asBoolean,
        )
        return Answer(200, prefsOf(install))
    }

    companion object {
        const val APPROVED = 2
        const val AWAITING = 3
        const val RESOLVED = 4
        val STATUS_NAMES = listOf("Pending", "Rejected", "Approved", "AwaitingVerification", "Resolved", "Ignored")
        /** Seniūnijos of Kaunas by a central point; an issue belongs to the nearest one. */
        private val SENIUNIJOS = listOf(
            Triple("Centro", 54.8970, 23.9050),
            Triple("Žaliakalnio", 54.9120, 23.9350),
            Triple("Šilainių", 54.9250, 23.8600),
            Triple("Dainavos", 54.9050, 23.9750),
            Triple("Aleksoto", 54.8800, 23.9000),
        )
    }
}
