/*
 * Dagger module that hands OperaStore to anything injecting a PublishStore.
 */
package com.telrolia.framework.inject;

import android.content.Context;

import com.telrolia.framework.store.OperaStore;
import com.telrolia.framework.store.PublishStore;

import dagger.Provides;

/**
 * Binds the store the game is published in.
 */
@dagger.Module(complete = false, library = true)
public class PublishingStoreModule {

    /**
     * The Activity-qualified Context comes from another module, which complete = false permits.
     */
    @Provides
    PublishStore providePublishStore(@Activity Context context) {
        return new OperaStore(context);
    }
}
