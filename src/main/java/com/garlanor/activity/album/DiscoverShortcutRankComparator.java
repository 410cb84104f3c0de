/*
 * Orders discover index entries by shortcut rank, highest first. The index callback applies it to
 * the copy of the list that goes to the header.
 */
package com.garlanor.activity.album;

import com.garlanor.task.resp.AlbumIndexInnerResponse;

import java.util.Comparator;

final class DiscoverShortcutRankComparator implements Comparator {
    final DiscoverIndexCallback owner;

    DiscoverShortcutRankComparator(DiscoverIndexCallback discoverindexcallback) {
        this.owner = discoverindexcallback;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        AlbumIndexInnerResponse albumindexinnerresponse = (AlbumIndexInnerResponse) obj;
        AlbumIndexInnerResponse albumindexinnerresponse1 = (AlbumIndexInnerResponse) obj1;
        // Swapping the operands reverses the natural order, so shortcut rank 4 sorts ahead of
        // shortcut rank 1.
        return albumindexinnerresponse1.getShortcutRank().compareTo(albumindexinnerresponse.getShortcutRank());
    }
}
