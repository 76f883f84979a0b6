package id.melvatro.wallpapers.async

import android.os.Handler
import android.os.Looper
import id.melvatro.wallpapers.Config.Settings
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/** One wallpaper of a search page; imageUrl is its thumbnail. */
class Image(val id: String, val title: String, val imageUrl: String, val licensed: Boolean)

/** One page of a search; contentText is the error text when it failed. */
class SearchResponse(val isSuccessful: Boolean, val images: List<Image>, val contentText: String)

/** The full-size image's URL; contentText is the error text when it failed. */
class UrlResponse(val isSuccessful: Boolean, val url: String, val contentText: String)

/**
 * Client of the Zedge wallpaper service at Settings.ZEDGE_URL. Each request runs off the main
 * thread, and its callback runs on the main thread.
 */
class Zedge private constructor() {

    /** One page, counted from 1, of the wallpapers that match the query. */
    fun search(query: String, page: Int, callback: (SearchResponse) -> Unit) =
        request("search?query=" + URLEncoder.encode(query, "UTF-8") + "&page=" + page, callback,
            { json ->
                val images = json.getJSONArray("images")
                SearchResponse(true, (0 until images.length()).map { i ->
                    val image = images.getJSONObject(i)
                    Image(image.getString("id"), image.getString("title"), image.getString("imageUrl"), image.getBoolean("licensed"))
                }, "")
            },
            { text -> SearchResponse(false, emptyList(), text) })

    /** The URL of the full-size image with that id. */
    fun directUrl(id: String, callback: (UrlResponse) -> Unit) =
        request("wallpapers/" + URLEncoder.encode(id, "UTF-8"), callback,
            { json -> UrlResponse(true, json.getString("url"), "") },
            { text -> UrlResponse(false, "", text) })

    private fun <T> request(path: String, callback: (T) -> Unit, success: (JSONObject) -> T, failure: (String) -> T) {
        executor.execute {
            val response = try {
                val connection = URL(Settings.ZEDGE_URL + path).openConnection() as HttpURLConnection
                try {
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        success(JSONObject(connection.inputStream.bufferedReader().readText()))
                    } else {
                        failure(connection.errorStream?.bufferedReader()?.readText() ?: connection.responseMessage)
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                failure(e.toString())
            }
            mainThread.post { callback(response) }
        }
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()
        private val mainThread = Handler(Looper.getMainLooper())
        private val instance = Zedge()

        fun getWallpaperInstance() = instance
    }
}
