/*
 * Orders discover index entries by rank, highest first. The index callback uses it to sort the
 * activity's list in place.
 */
package com.garlanor.activity.album;

import com.garlanor.task.resp.AlbumIndexInnerResponse;

import java.util.Comparator;

final class DiscoverRankComparator implements Comparator {
    final DiscoverIndexCallback owner;

    DiscoverRankComparator(DiscoverIndexCallback discoverindexcallback) {
        this.owner = discoverindexcallback;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        AlbumIndexInnerResponse albumindexinnerresponse = (AlbumIndexInnerResponse) obj;
        AlbumIndexInnerResponse albumindexinnerresponse1 = (AlbumIndexInnerResponse) obj1;
        // Comparing the second entry's rank to the first reverses the natural order, so rank 7
        // sorts before rank 2.
        return albumindexinnerresponse1.getRank().compareTo(albumindexinnerresponse.getRank());
    }
}
