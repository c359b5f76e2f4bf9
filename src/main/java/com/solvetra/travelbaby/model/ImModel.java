package com.solvetra.travelbaby.model;

import io.realm.RealmObject;

/**
 * One stored chat item of ImModelList.
 */
public class ImModel extends RealmObject {

}
