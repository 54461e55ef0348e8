package com.allenex.eventicious.api

import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

/**
 * Handles requests for media related operations.
 */
interface MediaApi {

    /**
     * Uploads a specified file to a specified account's folder.
     *
     * @param accountId Id of the current account.
     * @param file Local representation of the file being uploaded.
     */
    fun uploadFile(accountId:String, file: File) : Single<String>

    /**
     * Returns URLs of media assets.
     *
     * @param eventKey Event's identifier.
     */
    fun getAssetUrls(eventKey: String) : Single<Map<String, List<String>>>

    /**
     * Downloads a remote file and returns the download progress.
     *
     * @param remotePath Url of the file.
     * @param localPath Path the file is written to
     */
    fun download(remotePath: String,localPath: String) : Observable<Float>
}
