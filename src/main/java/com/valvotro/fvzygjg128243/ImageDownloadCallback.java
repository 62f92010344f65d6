package com.valvotro.fvzygjg128243;

/**
 * Starts an image download with onDone and receives the bitmap, or null, in onImageLoaded.
 */
interface ImageDownloadCallback {
    void onDone();

    /**
     * From ImageDownloadTask this arrives on the main thread. Null means there is no image.
     */
    void onImageLoaded(Object result);
}
