/*
 * Handles taps on the product photo form: a type from 0 to 4 starts a camera capture for one photo
 * slot, and any other type submits the form. Submitting needs at least one photo and a JAN code.
 * It then hides the keyboard, resolves a per-device UUID, and builds a URL-encoded parameter
 * string from the text fields. Each photo is turned into a JPEG stream, and both go into an
 * HttpRequest whose executor runs an UploadTask reporting to an UploadCallback.
 */
package app.form

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import routing.Endpoint
import http.HttpRequest
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URL
import java.net.URLEncoder
import java.util.HashMap
import java.util.UUID
import jp.dranodor.allergychecker.R
import jp.dranodor.allergychecker.activity.MainActivity
import prefs.Prefs
import tasks.UploadTask
import upload.UploadCallback

/**
 * One request code per photo slot, 101 to 105, so a camera result can be matched to the slot it
 * fills.
 */
const val REQUEST_PRODUCT_PHOTO1 = 101
const val REQUEST_PRODUCT_PHOTO2 = 102
const val REQUEST_PRODUCT_PHOTO3 = 103
const val REQUEST_PRODUCT_PHOTO4 = 104
const val REQUEST_PRODUCT_PHOTO5 = 105

/**
 * type picks the action, and several listeners of this class can share one fragment, one per
 * button.
 */
class SubmitClickListener(val fragment: ProductPhotoFragment, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                fragment.dispatchTakePictureIntent(REQUEST_PRODUCT_PHOTO1)
            }
            1 -> {
                fragment.dispatchTakePictureIntent(REQUEST_PRODUCT_PHOTO2)
            }
            2 -> {
                fragment.dispatchTakePictureIntent(REQUEST_PRODUCT_PHOTO3)
            }
            3 -> {
                fragment.dispatchTakePictureIntent(REQUEST_PRODUCT_PHOTO4)
            }
            4 -> {
                fragment.dispatchTakePictureIntent(REQUEST_PRODUCT_PHOTO5)
            }
            else -> {
                (fragment.activity as? MainActivity)?.let { mainActivity ->
                    //非同期でAPIコール
                    if (fragment.photo1 == null && fragment.photo2 == null && fragment.photo3 == null && fragment.photo4 == null && fragment.photo5 == null) {
                        //先に写真が必須なので
                        AlertDialog.Builder(mainActivity).apply {
                            // Shown when all five photo fields are null, so no request is built.
                            setTitle(R.string.error_dialog_title)
                            setMessage(R.string.photo_all_error_message)
                            setPositiveButton(android.R.string.ok, OkClickListener())
                        }.show()
                    } else {
                        // If janCode is null, the click does nothing: no dialog, no keyboard
                        // change, no upload.
                        fragment.janCode?.let { janCode ->
                            //キーボード非表示
                            val mgr = mainActivity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                            mgr.hideSoftInputFromWindow(mainActivity.currentFocus?.windowToken, 0)

                            val address = Endpoint.SUBMIT.uri.toString()

                            // Throws if the fragment's view binding is already null.
                            val binding = fragment.binding!!

                            //端末ごとのUUID（未保存なら生成して保存）
                            var uuid = Prefs.uuid
                            // Lookup order: the in-memory Prefs.uuid, then the stored "uuid"
                            // preference, then a new random UUID saved back with apply. If
                            // preferences is null, the new value lives only in Prefs.uuid, so a
                            // later process gets a different one.
                            if (uuid == null) {
                                val preferences = Prefs.preferences(mainActivity)
                                Prefs.uuid = preferences?.getString("uuid", null)
                                if (Prefs.uuid == null) {
                                    Prefs.uuid = UUID.randomUUID().toString()
                                    if (preferences != null) {
                                        preferences.edit().putString("uuid", Prefs.uuid).apply()
                                    }
                                }
                                uuid = Prefs.uuid!!
                            }

                            // mapOf keeps insertion order, so the parameters are sent as uuid,
                            // jan, nickname, comment.
                            val body = mapOf(
                                "data[uuid]" to uuid,
                                "data[jan]" to janCode,
                                "data[nickname]" to binding.nickname.text.toString(),
                                "data[comment]" to binding.comment.text.toString()
                            )

                            // Only non-null photos are added, so a form with just photo2 sends
                            // only data[img2].
                            val files = mutableMapOf<String,Bitmap>()
                            fragment?.photo1?.let {
                                files["data[img1]"] = it
                            }
                            fragment?.photo2?.let {
                                files["data[img2]"] = it
                            }
                            fragment?.photo3?.let {
                                files["data[img3]"] = it
                            }
                            fragment?.photo4?.let {
                                files["data[img4]"] = it
                            }
                            fragment?.photo5?.let {
                                files["data[img5]"] = it
                            }

                            //プログレスバー表示と画像選択を受け付けない
                            mainActivity.setProgressVisible(true)
                            mainActivity.settings

                            // Throws MalformedURLException if the endpoint string is not a valid
                            // URL.
                            val url = URL(address)
                            //パラメータを key=value&... の形に連結
                            var params = ""
                            // The flag puts "&" only between pairs, giving for example
                            // "data[uuid]=x&data[jan]=y". Keys are not encoded, only values.
                            var first = true
                            for (key in body.keys) {
                                if (first) {
                                    first = false
                                } else {
                                    params += "&"
                                }
                                // Values are URL-encoded, so a nickname or comment containing "&",
                                // "=" or "%" stays within its own parameter.
                                params += key + "=" + URLEncoder.encode(body[key], "UTF-8")
                            }

                            //画像をJPEGのストリームに変換
                            val streams = HashMap<String, InputStream>()
                            for ((key, bitmap) in files) {
                                val stream = ByteArrayOutputStream()
                                // Each bitmap is compressed at quality 100 into memory, and its
                                // bytes are then copied into a new input stream.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                                streams[key] = ByteArrayInputStream(stream.toByteArray())
                            }

                            val request = HttpRequest(url, params, streams)
                            val callback = UploadCallback(mainActivity, 1)
                            // The task goes to the request's executor, so onClick returns without
                            // waiting for the upload.
                            request.executor.submit(UploadTask(request, 6, callback))
                        }
                    }
                }
            }
        }
    }
}
