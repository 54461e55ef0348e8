/*
 * Supplies the photo screen's title and image location from values fixed at construction. The
 * title is emitted as is. The photo comes from ImageDownloader, using the given HTTP downloader
 * and embedded asset storage.
 */
package com.allenex.eventicious.ui.photo;

import com.allenex.eventicious.services.bitmap.PicassoOkHttpDownloader;
import com.allenex.eventicious.services.assets.EmbeddedAssets;
import com.allenex.eventicious.services.content2.ImageDownloader;

import io.reactivex.Observable;

final class PhotoModel implements PhotoContract.Model {
    private final EmbeddedAssets storage;
    private final PicassoOkHttpDownloader client;

    private final String title;
    private final String photoUrl;

    PhotoModel(PicassoOkHttpDownloader client, EmbeddedAssets storage, String title, String photoUrl) {
        this.client = client;
        this.storage = storage;
        this.title = title;
        this.photoUrl = photoUrl;
    }

    @Override
    public Observable<String> getTitle() {
        return Observable.just(title);
    }

    @Override
    public Observable<String> getPhoto() {
        // If the download stream completes without emitting, switchIfEmpty substitutes the
        // original photo URL, so the view always receives some location to try.
        return ImageDownloader.INSTANCE.download(photoUrl, client, storage).switchIfEmpty(Observable.just(photoUrl));
    }
}
