package com.telrolia.framework.helpers;

/**
 * Singleton class to store transient application state.
 */
public class GameState {

    /**
     * Created eagerly, so every getInstance call returns the same object.
     */
    private static final GameState INSTANCE = new GameState();
    /**
     * Flag to indicate InApp Purchases service available.
     */
    private boolean mIsIabSupported = false;

    /**
     * Flag to indicate if user authorized for this game.
     */
    private boolean mIsUserAuthorized = false;

    /**
     * Stores current reference url for the authorized user.
     */
    private String mReferenceUrlToShare = null;

    /**
     * Flag to indicate Google Play Services availability.
     */
    private boolean mIsGooglePlayServicesAvailable = false;

    /**
     * Supported login methods.
     */
    private String mSupportedLoginMethods = "t2p";

    // -- Constructors

    private GameState() {
    }

    // -- Getters & Setters

    public static GameState getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isIsUserAuthorized() {
        return mIsUserAuthorized;
    }

    /**
     * Clearing authorization also drops the share url. Because setReferenceUrlToShare requires
     * authorization, the url is non-null only while authorized.
     */
    public synchronized void setIsUserAuthorized(boolean authorized) {
        mIsUserAuthorized = authorized;
        if (!authorized) {
            mReferenceUrlToShare = null;
        }
    }

    public synchronized String getReferenceUrlToShare() {
        return mReferenceUrlToShare;
    }

    /**
     * Set reference url to share for authorized user.
     *
     * @param urlToShare unique for given user url to share for referral link
     * @throws IllegalArgumentException if urlToShare is null, or if the user is not authorized
     */
    public synchronized void setReferenceUrlToShare(String urlToShare) {
        if (urlToShare == null) {
            throw new IllegalArgumentException("Parameter urlToShare should not be null.");
        }
        if (!mIsUserAuthorized) {
            throw new IllegalArgumentException("isUserAuthorized should be true before setting urlToShare. ");
        }
        mReferenceUrlToShare = urlToShare;
    }

    public boolean isIabSupported() {
        return mIsIabSupported;
    }

    public void setIabSupported(boolean mIsIabSupported) {
        this.mIsIabSupported = mIsIabSupported;
    }

    public boolean isGooglePlayServicesAvailable() {
        return mIsGooglePlayServicesAvailable;
    }

    public void setIsGooglePlayServicesAvailable(boolean isAvailable) {
        this.mIsGooglePlayServicesAvailable = isAvailable;
    }

    /**
     * Starts as "t2p", the same value GamePreferences uses as its default login method.
     */
    public String getSupportedLoginMethods() {
        return mSupportedLoginMethods;
    }

    public void setSupportedLoginMethods(String supportedLoginMethods) {
        this.mSupportedLoginMethods = supportedLoginMethods;
    }

}
