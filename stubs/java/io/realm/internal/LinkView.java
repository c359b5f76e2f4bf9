/**
 * Stand-in for Realm for Android 0.8x, which no registry here serves: the link list held in one
 * cell of a link-list column, as row indices of the column's target table.
 */
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class LinkView {

    private final List<Long> targetRowIndices = new ArrayList<Long>();

    LinkView() {
    }

    public void add(long rowIndex) {
        targetRowIndices.add(rowIndex);
    }

    public void clear() {
        targetRowIndices.clear();
    }

    public long size() {
        return targetRowIndices.size();
    }

    public long getTargetRowIndex(long pos) {
        return targetRowIndices.get((int) pos);
    }
}
