/*
 * Realm record wrapping a list of ImModel entries; the constructor starts it with an empty
 * RealmList, so a newly built instance never returns null.
 */
package com.solvetra.travelbaby.model;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ImModelList extends RealmObject{
    private RealmList<ImModel> imModels;

    public RealmList<ImModel> getImModels() {
        return imModels;
    }

    public void setImModels(RealmList<ImModel> imModels) {
        this.imModels = imModels;
    }

    public ImModelList() {
        imModels = new RealmList<>();
    }
}
