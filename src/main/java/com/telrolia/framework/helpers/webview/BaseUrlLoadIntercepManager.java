/*
 * Holds the list of URL interceptors and offers each URL to them in priority order. The
 * constructor registers four by default and then calls addInteceptors, the hook where subclasses
 * add more.
 */
package com.telrolia.framework.helpers.webview;

import android.content.Context;
import android.webkit.WebView;

import com.telrolia.framework.auth.LoginInterceptor;
import com.telrolia.framework.auth.LoginProvider;
import com.telrolia.framework.store.PublishStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class BaseUrlLoadIntercepManager implements UrlLoadInterceptManager {

	protected List<UrlInterceptor> interceptors;

	@Inject
	public BaseUrlLoadIntercepManager(Context appContext, PublishStore publishStore,
			LoginProvider loginProvider) {
		interceptors = new ArrayList<UrlInterceptor>();
		interceptors.add(new OtherGamesUrlInterceptor(appContext, publishStore));
		interceptors.add(new LoginInterceptor(loginProvider));
		interceptors.add(new PaymentsUrlInterceptor());
		interceptors.add(new GooglePlayUrlInterceptor(appContext));
		
		addInteceptors(appContext, publishStore, loginProvider);

	}

	public boolean addInterceptor(UrlInterceptor interceptor) {
		return interceptors.add(interceptor);
	}

	@Override
	public boolean interceptUrlLoading(WebView view, String url) {
		boolean isIntercepted = false;
		// The list is sorted on every call, so interceptors added later take their place by
		// priority; the sort is stable, so the four defaults, all with priority 50, stay in
		// insertion order.
		Collections.sort(interceptors);
		for (UrlInterceptor interceptor : interceptors) {
			if (interceptor.isApplicable(url)) {
				// The result is overwritten, not combined: it is whatever the last applicable
				// interceptor returned, e.g. true followed by false gives false.
				isIntercepted = interceptor.intercept(view, url);
				if (interceptor.stopProcessing()) {
					break;
				}
			}
		}

		return isIntercepted;
	}
	
	protected void addInteceptors(Context appContext, PublishStore publishStore, LoginProvider loginProvider){
		
	}

}
