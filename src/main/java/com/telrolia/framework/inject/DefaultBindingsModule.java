/*
 * Declares how the default screen objects are built for injection into MainScreenActivity_ and
 * AppRaterService_. A GameView request resolves down a chain: GameView needs a
 * TelroliaWebViewClient, which needs a UrlLoadInterceptManager, which in turn needs a PublishStore
 * from the included PublishingStoreModule and a LoginProvider taken from the injected Activity.
 * Every object in the chain receives the @Activity Context, which this module does not provide
 * itself.
 */
package com.telrolia.framework.inject;

import android.content.Context;

import com.actionbarsherlock.widget.ShareActionProvider;
import com.telrolia.framework.activity.AppRaterService_;
import com.telrolia.framework.activity.MainScreenActivity_;
import com.telrolia.framework.auth.LoginProvider;
import com.telrolia.framework.dialog.BaseLoadingGameDialog;
import com.telrolia.framework.dialog.LoadingGameDialog;
import com.telrolia.framework.helpers.TelroliaShareActionProvider;
import com.telrolia.framework.helpers.TelroliaWebViewClient;
import com.telrolia.framework.helpers.webview.BaseUrlLoadIntercepManager;
import com.telrolia.framework.helpers.webview.UrlLoadInterceptManager;
import com.telrolia.framework.store.PublishStore;
import com.telrolia.framework.widget.GameView;

import dagger.Provides;

@dagger.Module(injects = {MainScreenActivity_.class, AppRaterService_.class},
        includes = {PublishingStoreModule.class}, complete = false)
public class DefaultBindingsModule {
    @Provides
    BaseLoadingGameDialog provideLoadingDialog(@Activity Context context) {
        return new LoadingGameDialog(context);
    }

    @Provides
    GameView provideGameView(@Activity Context context, TelroliaWebViewClient telroliaWebViewClient) {
        return new GameView(context, telroliaWebViewClient);
    }

    @Provides
    TelroliaWebViewClient provideWebViewClient(@Activity Context context, UrlLoadInterceptManager urlLoadInterceptManager) {
        return new TelroliaWebViewClient(context, urlLoadInterceptManager);
    }

    @Provides
    UrlLoadInterceptManager provideInterceptManager(@Activity Context context, PublishStore publishStore, LoginProvider loginProvider) {
        return new BaseUrlLoadIntercepManager(context, publishStore, loginProvider);
    }

    @Provides
    ShareActionProvider provideShareActionProvider(@Activity Context context) {
        return new TelroliaShareActionProvider(context);
    }

    // The Activity itself must implement LoginProvider. Otherwise this binding and everything
    // built on it, including the intercept manager and therefore GameView, fails with
    // ClassCastException.
    @Provides
    LoginProvider provideLoginProvider(android.app.Activity activity) {
        if (activity instanceof LoginProvider) {
            return (LoginProvider) activity;
        }
        throw new ClassCastException("Activity should implement interface " + LoginProvider.class.getSimpleName());
    }
}
