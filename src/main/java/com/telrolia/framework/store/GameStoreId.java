package com.telrolia.framework.store;

/**
 * A published game: its application package and its id (page URI) in the store.
 */
public class GameStoreId {

    private String mAppPackage;
    private String mStoreId;

    public GameStoreId(String appPackage, String storeId) {
        this.mAppPackage = appPackage;
        this.mStoreId = storeId;
    }

    public String getAppPackage() {
        return mAppPackage;
    }

    public String getStoreId() {
        return mStoreId;
    }
}
