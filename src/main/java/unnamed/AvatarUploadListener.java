/*
 * Turns avatar-upload byte counts into percentage progress on the owning WriteRequest.
 */
package unnamed;

class AvatarUploadListener implements ProgressListener {
    final WriteRequest owner;

    AvatarUploadListener(WriteRequest owner) {
        this.owner = owner;
    }

    /**
     * Uses the owner's measured length, e.g. 512 of 2048 bytes gives 25.
     */
    @Override
    public void onProgress(long progress) {
        this.owner.reportProgress((int) ((progress / (float) this.owner.contentLength) * 100));
    }
}
