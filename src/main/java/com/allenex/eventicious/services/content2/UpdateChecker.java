package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.db.entities.ContentVersionInfo;

/**
 * Class for checking whether an update version is newer than a current version.
 */
class UpdateChecker {

    /**
     * Checks if an update version is newer than a current version.
     *
     * @param current Current version.
     * @param update  Update version.
     * @return True if the update version is newer than the current one.
     */
    static boolean isNewer(final ContentVersionInfo current, final ContentVersionInfo update) {
        // A missing timestamp on either side counts as newer, so content with no date is always
        // loaded again.
        if (update.getVersion() == null || current.getVersion() == null) {
            return true;
        } else {
            // Times are compared in whole seconds, e.g. 1000 ms and 1999 ms are equal and give
            // false.
            return (current.getVersion().getTime() / 1000) < (update.getVersion().getTime() / 1000);
        }
    }
}
